/*
 * Keeps per-language lesson rows in one SQLite table. The constructor creates the table when
 * absent. insert swaps any row with the same title, level and language for a fresh timestamped
 * one, getByLanguage reads the rows newest first, and delete removes one row by title and id.
 */
package com.belmevex.zendevo.databases.lesson

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.belmevex.zendevo.model.LessonHistory

/**
 * The lessons taken, in the history database (table lesson_history, made on first use). Taking a
 * lesson again moves it to the top.
 */
class LessonHistoryDao(private val db: SQLiteDatabase) {
    init {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS lesson_history (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, " +
                "level INTEGER NOT NULL, language TEXT NOT NULL, time INTEGER NOT NULL)"
        )
    }

    fun insert(title: String, level: Int, language: String) {
        // Deleting first keeps a single row per title, level and language; the new row gets a new
        // id and the current time.
        db.delete("lesson_history", "title = ? AND level = ? AND language = ?", arrayOf(title, level.toString(), language))
        db.insert("lesson_history", null, ContentValues().apply {
            put("title", title)
            put("level", level)
            put("language", language)
            put("time", System.currentTimeMillis())
        })
    }

    fun getByLanguage(language: String): List<LessonHistory> =
        db.rawQuery("SELECT id, title, level, language, time FROM lesson_history WHERE language = ? ORDER BY time DESC, id DESC", arrayOf(language)).use { c ->
            generateSequence { if (c.moveToNext()) LessonHistory(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getLong(4)) else null }.toList()
        }

    fun delete(title: String, id: Long) {
        db.delete("lesson_history", "title = ? AND id = ?", arrayOf(title, id.toString()))
    }
}
