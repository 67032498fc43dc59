package com.belmevex.zendevo.databases.history_database.util

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.google.gson.Gson
import kotlinx.coroutines.launch

class HandleBlockUser(private val historyDatabase: HistorySQLiteDatabase) {

    companion object {
        private const val TABLE_NAME = "user_block"

        const val COL_ID = "id"
        const val COL_DATA = "data"
    }

    var allBlockedUser: MutableList<Int> = mutableListOf()

    /** The row of this table for a blocked author: its id and the author as JSON. */
    private fun PostData.Author.toContentValues() = ContentValues().apply {
        put(COL_ID, id)
        put(COL_DATA, Gson().toJson(this@toContentValues))
    }

    fun createTable(db: SQLiteDatabase?) {
        db?.execSQL("create table if not exists $TABLE_NAME($COL_ID integer, $COL_DATA text)")
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    fun blockUser(author: PostData.Author) {
        historyDatabase.scope.launch {
            // The duplicate check loads the stored ids first when the list is empty, since the
            // table has no unique constraint.
            if (!getAllBlockUserId().contains(author.id)) {
                allBlockedUser.add(author.id)
                historyDatabase.write().insert(TABLE_NAME, null, author.toContentValues())
            }
        }
    }

    // Loads the blocked ids from the database only while the in-memory list is still empty.
    fun getAllBlockUserId(): MutableList<Int> {
        // If the table has no rows, the list stays empty and every call queries again.
        if (allBlockedUser.isEmpty()) {
            val db = historyDatabase.read()
            val sqlCommand = "select * from $TABLE_NAME"
            try {
                val cursor = db.rawQuery(sqlCommand, null)
                if (cursor.moveToFirst()) {
                    do {
                        val index = cursor.getColumnIndex(COL_ID)
                        // getColumnIndex returns -1 when the column is absent, so such rows are
                        // skipped.
                        if (index >= 0) {
                            allBlockedUser.add(cursor.getInt(index))
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }
        }
        // Returns the cached list itself, so caller changes alter it.
        return allBlockedUser
    }
}
