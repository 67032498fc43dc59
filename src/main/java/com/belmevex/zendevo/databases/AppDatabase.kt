package com.belmevex.zendevo.databases

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.lesson.LessonHistoryDao
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase

/**
 * The app's stores as the settings screen names them: the notebooks (folders) of the history
 * database, and the words of the open dictionary; the tiny lessons taken.
 */
class AppDatabase private constructor(private val context: Context) {
    fun folderDao(): HandleCategory = HistorySQLiteDatabase.getInstance(context).categoryDao()

    fun wordCache(): WordCache = WordCache

    /** The tiny lessons taken (history database). */
    fun lessonHistoryDao(): LessonHistoryDao = LessonHistoryDao(HistorySQLiteDatabase.getInstance(context).writableDatabase)

    /** The dictionary's words held open; cleared, the next lookup reads the dictionary anew. */
    object WordCache {
        fun clear() = DictionaryDatabase.clearAll()
    }

    companion object {
        fun getInstance(context: Context): AppDatabase = AppDatabase(context.applicationContext)
    }
}
