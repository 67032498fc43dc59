/*
 * Records a looked-up word with its date and type. It can be turned into an Entry or into
 * ContentValues for storage.
 */
package com.belmevex.zendevo.databases.history_database.model

import android.content.ContentValues
import com.belmevex.zendevo.databases.history_database.util.HandleHistory

data class History(var word:String,
                   var date:Long,
                   var type:String,
                   var mean:String?=null,
                   var pinyin:String?=null) {
    /** A searched word as a card (of the dictionary [language]; its meaning and pinyin as kept). */
    fun toFlashCard(language: String): Entry = Entry(-1, date, mean.orEmpty(), "", pinyin.orEmpty(), 0, 0, type, word)

    fun toContentValue():ContentValues{
        val cv:ContentValues = ContentValues()
        // Only word, date and type are written, so mean and pinyin stay out of the row.
        cv.put(HandleHistory.COL_WORD,word)
        cv.put(HandleHistory.COL_DATE,date)
        cv.put(HandleHistory.COL_TYPE,type)
        return cv
    }

    fun getEntryConverted():Entry{
        // Unlike toFlashCard, this stamps the current time rather than date and always sets type
        // to "w".
        return Entry(-1,System.currentTimeMillis(),mean?:"","",pinyin?:"",0,0,"w",word,0)
    }
}
