/*
 * Wraps an HSK exam as an id plus JSON text for a database row. It is built from an HSKExam or
 * from a cursor, and turned back into ContentValues with the same two columns.
 */
package com.belmevex.zendevo.databases.history_database.model

import android.content.ContentValues
import android.database.Cursor
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.databases.history_database.util.HandleHSKExam
import com.google.gson.Gson

data class HSKExamDatabase(val id:Int?, val data: String?){
    companion object{
        fun create(data : HSKExam): HSKExamDatabase{
            return HSKExamDatabase(data.id,data.toJson() )
        }
        fun create(cursor: Cursor): HSKExamDatabase{
            // The cursor must sit on a row. A missing column gives index -1, and the read then
            // fails.
            return HSKExamDatabase(cursor.getInt(cursor.getColumnIndex(HandleHSKExam.COL_ID)), cursor.getString(cursor.getColumnIndex(HandleHSKExam.COL_DATA)) )
        }
    }

    val contentValues: ContentValues get() {
        val cv =  ContentValues()
        cv.put(HandleHSKExam.COL_ID,id)
        cv.put(HandleHSKExam.COL_DATA, data)
        return cv
    }
    fun toJson(): String {
        // Serializes this wrapper itself, so data appears as an escaped JSON string inside the
        // result.
        return Gson().toJson(this)
    }

}
