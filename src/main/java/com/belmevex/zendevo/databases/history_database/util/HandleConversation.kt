/*
 * Keeps a Conversation table in the history SQLite database alongside an in-memory list of the
 * rows loaded so far, and hands that list to one registered callback after each change. Each
 * public operation launches a coroutine on the supplied scope and does its database work first.
 * Reads and updates switch to the IO dispatcher for that work. The list is then changed, and the
 * callback called, on the main dispatcher. SQLiteException and IllegalStateException are caught
 * and ignored, and the list is still updated as though the database call had succeeded.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.history_database.model.Conversation
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandleConversation(private val historyDatabase: HistorySQLiteDatabase, private val scope: CoroutineScope) {
    companion object {
        val TABLE_NAME = "Conversation"
        val COL_ID = "uid"
        val COL_TYPE = "type"
        val COL_CONTENT = "content"
        val COL_MEAN = "mean"
        val COL_TIME = "time"
    }

    /**
     * The default does nothing, so changes made before setOnDataChange is called reach no
     * listener.
     */
    private var onDataChange = fun (_: ArrayList<Conversation>) {}

    /**
     * The callback gets this same instance every time, so a receiver that keeps it will see later
     * additions, edits and clears.
     */
    private val currentList = arrayListOf<Conversation>()

    fun setOnDataChange(onDataChange: (ArrayList<Conversation>) -> Unit) {
        this.onDataChange = onDataChange
    }

    fun createConversationTable(db: SQLiteDatabase) {
        val query = ("CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                "$COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_TYPE INTEGER NOT NULL, " +
                "$COL_CONTENT TEXT NOT NULL, " +
                "$COL_MEAN TEXT NOT NULL, " +
                "$COL_TIME INTEGER NOT NULL)")
        db.execSQL(query)
    }

    fun dropConversationTable(db: SQLiteDatabase) {
        val query = "DROP TABLE IF EXISTS $TABLE_NAME"
        db.execSQL(query)
    }

    /**
     * An exception stops the read, and the rows added before it are returned, possibly none.
     */
    private suspend fun getConversationByQuery(query: String): ArrayList<Conversation> {
        return arrayListOf<Conversation>().also { list ->
            withContext(Dispatchers.IO) {
                try {
                    val cursor = historyDatabase.read().rawQuery(query, null)
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(readConversationFromCursor(cursor))
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                } catch (e: SQLiteException) {
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Columns are looked up by name, so the query must select all five columns, as select * does.
     */
    private fun readConversationFromCursor(cursor: Cursor): Conversation {
        val uid = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val type = cursor.getInt(cursor.getColumnIndex(COL_TYPE))
        val content = cursor.getString(cursor.getColumnIndex(COL_CONTENT))
        val mean = cursor.getString(cursor.getColumnIndex(COL_MEAN))
        val time = cursor.getLong(cursor.getColumnIndex(COL_TIME))
        return Conversation(uid, type, content, mean, time)
    }

    /**
     * Rows come newest first because they are ordered by uid descending; with limit 20 and offset
     * 40, the 41st to 60th newest rows are returned.
     */
    fun getPagingConversation(offset: Int, limit: Int) {
        val GET_CONVERSATION_BY_PAGE =
            "select * from $TABLE_NAME order by $COL_ID desc limit $limit offset $offset"
        scope.launch {
            // A first page (offset 0) replaces what was loaded; later pages are appended, so offset
            // must equal the number of rows already loaded. For example, after two pages of 20, the
            // next call needs offset 40.
            val page = getConversationByQuery(GET_CONVERSATION_BY_PAGE)
            withContext(Dispatchers.Main) {
                if (offset == 0) currentList.clear()
                currentList.addAll(page)
                onDataChange(currentList)
            }
        }
    }

    /**
     * The list is cleared and the listener is notified even when the delete threw.
     */
    fun deleteAllConversation() {
        scope.launch {
            try {
                historyDatabase.write().delete(TABLE_NAME, null, null)
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
            withContext(Dispatchers.Main) {
                currentList.clear()
                onDataChange(currentList)
            }
        }
    }

    /**
     * The row is matched by uid, while index is a position in currentList; an index outside the
     * list throws on the main dispatcher.
     */
    private suspend fun updateConversation(conversation: Conversation, index: Int) {
        withContext(Dispatchers.IO) {
            try {
                historyDatabase.write().update(
                    TABLE_NAME, conversation.toContentValues(),
                    "$COL_ID = \"${conversation.uid}\"", null
                )
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
            withContext(Dispatchers.Main) {
                currentList[index] = conversation
            }
        }
    }

    /**
     * updateConversation returns only after its main-dispatcher assignment, so the listener sees
     * the edited item.
     */
    fun editConversation(conversation: Conversation, index: Int) {
        scope.launch {
            updateConversation(conversation, index)
            withContext(Dispatchers.Main) {
                onDataChange(currentList)
            }
        }
    }

    /**
     * Putting the new item at the front matches the newest-first order that paging loads, so the
     * list size still equals the offset for the next page.
     */
    fun insertConversation(conversation: Conversation) {
        scope.launch {
            try {
                // SQLiteDatabase.insert returns -1 when the row is not inserted, so uid becomes -1
                // in that case; if an exception is thrown instead, uid keeps its old value.
                conversation.uid = historyDatabase.write().insert(TABLE_NAME, null, conversation.toContentValues()).toInt()
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
            withContext(Dispatchers.Main) {
                currentList.add(0, conversation)
                onDataChange(currentList)
            }
        }
    }
}
