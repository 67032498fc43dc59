/*
 * Stores words in a table keyed by a query column and finds them again by a case-insensitive match
 * on a normalized form of the word. Writes and callback lookups are queued on the history
 * database's coroutine scope through inOrder, while getOpenWordByWord and getLine read directly on
 * the caller's thread. Every word found has its zhuyin filled in from the ZhuYin database before
 * it is returned.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteDatabase

import com.belmevex.zendevo.databases.history_database.model.OpenWord
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.utils.StringHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandleOpenWord(
    private val historyDatabase: HistorySQLiteDatabase
) {

    private val scope = historyDatabase.scope
    // One at a time, in order: a word looked up right after it is stored (a translation just
    // contributed) is found.
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private val inOrder = Dispatchers.IO.limitedParallelism(1)
    private val handleZhuYin =
        ZhuYinDatabase(historyDatabase.context).handleZhuYin

    /**
     * Query is the primary key, so each query value holds at most one row and a second insert with
     * the same value is rejected.
     */
    fun createTable(db: SQLiteDatabase?) {
        db?.execSQL(
            "create table if not exists ${OpenWord.TABLE_NAME}(" +
                    "${OpenWord.COL_QUERY} text primary key," +
                    "${OpenWord.COL_WORD} text, " +
                    "${OpenWord.COL_PINYIN} text, " +
                    "${OpenWord.COL_MEAN} text)"
        )
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists ${OpenWord.TABLE_NAME}")
    }

    /**
     * Matches by the word's normalized form, then updates the row by its stored query, or inserts
     * when nothing matched; the call returns before the write runs.
     */
    fun insertOpenWord(openWord: OpenWord) {
        scope.launch(inOrder) {
            val item = getOpenWordByWord(openWord.word)
            historyDatabase.write().apply {
                if (item != null) update(
                    OpenWord.TABLE_NAME,
                    openWord.contentValues,
                    "${OpenWord.COL_QUERY} = ?",
                    arrayOf(item.query)
                )
                else insert(OpenWord.TABLE_NAME, null, openWord.contentValues)
            }
        }
    }

    // The word form's names: a user's own word is its "line"
    fun insertLine(line: OpenWord) = insertOpenWord(line)

    fun getLine(word: String): OpenWord? = getOpenWordByWord(word)

    /**
     * Runs on the calling thread; no match, or a failure during the read, returns null.
     */
    fun getOpenWordByWord(word: String): OpenWord? {
        // Spaces are removed after normalizing. LIKE with no wildcard matches the whole value,
        // ignoring ASCII case; '%', '_' and '\' in the word are escaped so they match literally.
        val query = StringHelper.toNormalLowerText(word).replace(" ", "")
            .replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
        return getOneOpenWordByQuery(
            "select * from ${OpenWord.TABLE_NAME} " +
                    "where ${OpenWord.COL_QUERY} like ? escape '\\'",
            arrayOf(query)
        )
    }

    /**
     * The callback runs on the main thread, with null when nothing matched, and only after every
     * earlier task queued on inOrder.
     */
    fun requestOpenWord(word: String, onSuccess: (OpenWord?) -> Unit) {
        scope.launch(inOrder) {
            val openWord = getOpenWordByWord(word)
            withContext(Dispatchers.Main) {
                onSuccess.invoke(openWord)
            }
        }
    }

    /**
     * Any exception, from the query or from the zhuyin conversion, yields null; only the first row
     * is used.
     */
    private fun getOneOpenWordByQuery(query: String, args: Array<String>?): OpenWord? {
        return try {
            val cursor = historyDatabase.read().rawQuery(query, args)
            val data = if (cursor.moveToFirst()) {
                OpenWord.create(cursor).apply {
                    zhuyin = handleZhuYin.convertToZhuYin(word)
                }
            } else null
            cursor.close()
            data
        } catch (e: Exception) {
            null
        }
    }
}
