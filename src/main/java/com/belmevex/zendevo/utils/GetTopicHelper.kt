package com.belmevex.zendevo.utils

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.belmevex.zendevo.databases.dictionary.model.Word

class GetTopicHelper(
    private val sqliteOpenHelper: SQLiteOpenHelper
) {

    fun getTopicsById(topic_id: String): MutableList<Word.WordTags> {
        val joinTopics = mutableListOf<Word.WordTags>()
        try {
            // topic_id is a comma-separated id list; bind each id as its own argument
            val ids = topic_id.split(",").map { it.trim() }.toTypedArray()
            // There is one placeholder per id, so "3, 7" yields "in (?,?)" bound to ["3","7"]. An
            // empty topic_id binds a single empty string and matches no rows.
            val cursor: Cursor = sqliteOpenHelper.readableDatabase.rawQuery(
                "Select * from topic where id in (${ids.joinToString(",") { "?" }})"
                , ids)
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop never runs.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                // The tag type is always the literal "topic", whatever the row holds.
                joinTopics.add(
                    Word.WordTags(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        "topic",
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getInt(cursor.getColumnIndex("total"))
                    )
                )
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {

        } catch (e: IllegalStateException) {

        }
        // Database errors are swallowed, and the rows read so far are still returned, possibly
        // none.
        return joinTopics
    }
}
