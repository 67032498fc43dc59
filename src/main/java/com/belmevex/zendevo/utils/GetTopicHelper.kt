package com.belmevex.zendevo.utils

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.viewmodel.SearchViewModel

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

    /**
     * The example sentences of a topic's word at index (the topic's words in the dictionary's
     * order, one page a word; the sentences are split into words, so the word is matched whole),
     * with the number of the topic's words. topicTotal is the count the
     * topic row stores; the words are counted as they are read. An index past the end gives no
     * examples.
     */
    fun getExamples(topicId: Int, topicTotal: Int, index: Int): Pair<List<Example>, Int> {
        val db = sqliteOpenHelper.readableDatabase
        val words = mutableListOf<String>()
        db.rawQuery("SELECT word FROM cnvi WHERE topic MATCH ? ORDER BY rowid", arrayOf(topicId.toString())).use {
            while (it.moveToNext()) words.add(it.getString(0))
        }
        val word = words.getOrNull(index) ?: return Pair(emptyList(), words.size)
        val examples = mutableListOf<Example>()
        db.rawQuery(
            "SELECT id, e, m, p, p_cn FROM e_cnvi WHERE e MATCH ? ORDER BY rowid LIMIT ?",
            arrayOf(word, SearchViewModel.DEFAULT_LIMIT.toString())
        ).use {
            while (it.moveToNext()) examples.add(
                Example(it.getInt(0), it.getString(1) ?: "", it.getString(2) ?: "", it.getString(4) ?: "", it.getString(3) ?: "", true)
            )
        }
        return Pair(examples, words.size)
    }
}
