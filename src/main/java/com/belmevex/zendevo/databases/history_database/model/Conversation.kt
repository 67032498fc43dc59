/*
 * Holds one conversation record and converts it to ContentValues for the conversation table. It
 * has two constructors: one for a record that already has a uid, and one that assigns -1.
 */
package com.belmevex.zendevo.databases.history_database.model

import android.content.ContentValues
import com.belmevex.zendevo.databases.history_database.util.HandleConversation

class Conversation {

    var uid: Int = 0
    var type: Int = 0
    var content: String = ""
    var mean: String = ""
    var time: Long = 0

    /**
     * Shorter form for a new record. The -1 uid keeps the id column out of toContentValues.
     */
    constructor(type: Int, content: String, mean: String, time: Long) : this(
        -1,
        type,
        content,
        mean,
        time
    )

    constructor(uid: Int, type: Int, content: String, mean: String, time: Long) {
        this.uid = uid
        this.type = type
        this.content = content
        this.mean = mean
        this.time = time
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // -1 marks a conversation not yet stored, so the id column is left to the database
        if (uid != -1)
            values.put(HandleConversation.COL_ID, uid)
        values.put(HandleConversation.COL_TYPE, type)
        values.put(HandleConversation.COL_CONTENT, content)
        values.put(HandleConversation.COL_MEAN, mean)
        values.put(HandleConversation.COL_TIME, time)
        return values
    }
}
