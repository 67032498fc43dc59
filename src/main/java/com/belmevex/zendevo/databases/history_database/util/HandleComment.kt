/*
 * Stores comment lists in SQLite as one JSON text per word id and type, and reads them back. Reads
 * go through getCommentByQuery, which parses the first matching row with Gson and turns SQL or
 * JSON errors into an empty list. Writes serialize the list, then update the row if
 * checkIfExistComment finds one, else insert. Async variants run on historyDatabase.scope, and the
 * callback reader switches to the main dispatcher before calling onSuccess.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.MalformedJsonException
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.model.CommentListResult.Companion.COL_DATA
import com.belmevex.zendevo.api.model.CommentListResult.Companion.COL_ID
import com.belmevex.zendevo.api.model.CommentListResult.Companion.COL_TYPE
import com.belmevex.zendevo.api.model.CommentListResult.Companion.TABLE_NAME
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class HandleComment(private val historyDatabase: HistorySQLiteDatabase){
    fun createTable(db: SQLiteDatabase?){
        // The table has no primary or unique key, so one row per id and type is kept only by the
        // existence check in the insert methods.
        db?.execSQL("create table if not exists $TABLE_NAME(" +
                "$COL_ID integer, " +
                "$COL_TYPE text, " +
                "$COL_DATA text)")
    }

    fun dropTable(db: SQLiteDatabase?){
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    //remove duplicate rows in table comment_dictionary, keeping the first one per id and type
    fun removeErrorComment(db: SQLiteDatabase?){
        db?.execSQL("DELETE FROM comment_dictionary WHERE rowid not in (select min(rowid) from comment_dictionary group by id, type);")
    }

    private fun getCommentByQuery(query: String, args: Array<String>? = null): List<CommentListResult>{
        var list: List<CommentListResult> = arrayListOf()
        try {
            val cursor = historyDatabase.read().rawQuery(query, args)
            // Only the first row is read, and an empty result leaves the list empty.
            if (cursor.moveToFirst()) {
                val data = cursor.getString(cursor.getColumnIndex(COL_DATA))
                // The cursor is closed before parsing, so a JSON error cannot leave it open.
                cursor.close()
                list = try {
                    // The TypeToken keeps the generic element type, so Gson builds
                    // CommentListResult objects instead of untyped maps.
                    Gson().fromJson<List<CommentListResult>>(data, object : TypeToken<List<CommentListResult>>() {}.type)
                }catch (e: JsonSyntaxException){
                    arrayListOf()
                }catch (e: MalformedJsonException){
                    arrayListOf()
                }
            } else {
                cursor.close()
            }
        }catch (e: SQLiteException){
            list = arrayListOf()
        }
        return list
    }

    fun getCommentOfWord(wordId: Int, type: String, onSuccess: (List<CommentListResult>) -> Unit) {
        historyDatabase.scope.launch {

            // wordId is an Int written straight into the SQL, while type goes through a bound
            // argument.
            val list = getCommentByQuery("select * from $TABLE_NAME where $COL_ID = $wordId and $COL_TYPE = ?", arrayOf(type))

            // Only the callback moves to the main thread, so onSuccess may touch UI.
            withContext(Dispatchers.Main){
                onSuccess(list)
            }
        }
    }

    @Synchronized
    fun getCommentOfWord(wordId: Int, type: String): List<CommentListResult>{

        return getCommentByQuery("select * from $TABLE_NAME where $COL_ID = $wordId and $COL_TYPE = ?", arrayOf(type))
    }

    private fun checkIfExistComment(wordId: Int, type: String): Boolean {
        var isExist = false
        val query = "select * from $TABLE_NAME where $COL_ID = $wordId and $COL_TYPE = ? LIMIT 1"
        try {
            val cursor = historyDatabase.read().rawQuery(query, arrayOf(type))
            // An SQLiteException reads as absent, which makes the caller insert.
            isExist = cursor.moveToFirst()
            cursor.close()
        }catch (_: SQLiteException){
        }
        return isExist
    }

    @Synchronized
    fun insertCommentWordDirectly(wordId: Int, type: String, comments: List<CommentListResult>) {
        val values = ContentValues()
        values.put(COL_ID, wordId)
        values.put(COL_TYPE, type)
        values.put(COL_DATA, Gson().toJson(comments))
        try {
            val db = historyDatabase.write()
            // Check-then-write acts as an upsert keyed by id and type.
            if (!checkIfExistComment(wordId, type)) {
                db.insert(TABLE_NAME, null, values)
            } else {
                db.update(TABLE_NAME, values, "$COL_ID = ? and $COL_TYPE = ?", arrayOf("$wordId", type))
            }
        }catch (_: SQLiteException){
        }
    }

    fun insertCommentWord(wordId: Int, type: String, comments: List<CommentListResult>) {
        // Same upsert as insertCommentWordDirectly, but launched without @Synchronized, and it
        // returns before the write happens.
        historyDatabase.scope.launch {
            val values = ContentValues()
            values.put(COL_ID, wordId)
            values.put(COL_TYPE, type)
            values.put(COL_DATA, Gson().toJson(comments))
            try {
                val db = historyDatabase.write()
                if (!checkIfExistComment(wordId, type)) {
                    db.insert(TABLE_NAME, null, values)
                } else {
                    db.update(TABLE_NAME, values, "$COL_ID = ? and $COL_TYPE = ?", arrayOf("$wordId", type))
                }
            }catch (_: SQLiteException){
            }
        }
    }
}
