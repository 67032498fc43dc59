/*
 * Keeps a local SQLite store of lookup history and of categories and their entries, and applies
 * server sync results to those tables. Each category row holds an "entry" text list of {"id":N,
 * "type":"T"} objects, and each entry row points back through server_key_category, so inserts and
 * removals edit both tables in step. For a sync pass, getMaxTimestamp gives the last synced time
 * and getCategorySync/getEntrySync collect dirty or deleted rows. After the server answers, the
 * push/update/deleted*Success methods record server keys and timestamps and clear the dirty flags.
 * New local entry ids come from a counter kept in preferences, which is read and advanced only in
 * insertEntryServer.
 */
package com.belmevex.zendevo.databases.history.util

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.CategoryServer
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.EntryCategoryJson
import com.belmevex.zendevo.databases.history_database.model.EntryServer
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.history_database.util.HandleEntry
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * All reads and writes go through the given SQLiteOpenHelper; the context is used only to build
 * the preference store.
 */
class GetHistoryHelper(private val sqliteOpenHelper: SQLiteOpenHelper, context: Context) {

    /**
     * Source of lastEntryId, the counter for new entry ids, and of token, which chooses between
     * hard and soft deletes in deleteSingleEntry.
     */
    var preferenceHelper: PrefHelper
    val TABLE_HISTORY = "history_data"

    init {
        preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
    }

    /**
     * fromCallable defers the query until subscription, so it runs on whatever scheduler the
     * subscriber picks, and each subscription queries again.
     */
    fun getAllHistoryObservable(): Observable<List<History>> {
        return Observable.fromCallable { allHistory }
    }

    /**
     * Builds one History per row, with fallbacks for NULL columns: an empty word, the current time
     * in milliseconds and the first historyTypeEn value as type. On SQLiteException the rows read
     * so far are returned; on a locked database the list comes back empty.
     */
    private fun getHistoryByQuery(query: String): List<History> {
        val history = ArrayList<History>()
        try {
            val db = sqliteOpenHelper.readableDatabase

            try {
                val cursor = db.rawQuery(query, null)
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    var word = ""
                    // Epoch milliseconds at the moment the row is read, used only when the stored
                    // date is NULL.
                    var date = Calendar.getInstance().time.time
                    var type = GlobalHelper.historyTypeEn[0]
                    var cursorPosition = cursor.getColumnIndex("word")


                    if (!cursor.isNull(cursorPosition)) {
                        word = cursor.getString(cursorPosition)
                    }

                    cursorPosition = cursor.getColumnIndex("date")
                    if (!cursor.isNull(cursorPosition)) {
                        date = cursor.getLong(cursorPosition)
                    }

                    cursorPosition = cursor.getColumnIndex("type")
                    if (!cursor.isNull(cursorPosition)) {
                        type = cursor.getString(cursorPosition)
                    }

                    history.add(History(word, date, type))
                    cursor.moveToNext()

                }
                cursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } finally {
                // Closes the helper's database after each read; the next readableDatabase or
                // writableDatabase call on the helper opens it again.
                db.close()
            }

        } catch (exception: SQLiteDatabaseLockedException) {
        }

        return history
    }

    /**
     * Newest first, because rows are ordered by date descending.
     */
    private val allHistory: List<History>
        get() {
            val query = "SELECT * FROM $TABLE_HISTORY ORDER BY date DESC"
            return getHistoryByQuery(query)
        }

    /**
     * Adds one history row stamped with the current time in milliseconds; there is no duplicate
     * check, so the same word looked up twice gives two rows, and exceptions reach the caller.
     */
    fun insertSingle(word: String, type: String) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        values.put("word", word)
        val calendar = Calendar.getInstance().time
        values.put("date", calendar.time)
        values.put("type", type)
        db.insert(TABLE_HISTORY, null, values)
        db.close()
    }

    /**
     * The table name is pasted into the SQL unchanged, so callers must pass a real table that has
     * a sync_timestamp column.
     */
    fun getMaxTimestamp(table: String): Long {
        var max: Long = 0
        val selectQuery = "SELECT sync_timestamp FROM " + table + " ORDER BY sync_timestamp DESC LIMIT 1"
        var cursor: Cursor? = null
        try {
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(selectQuery, null)
            cursor.moveToFirst()
            // An empty table leaves max at 0, which is also the result after a SQLiteException;
            // with stored values 100 and 250 the descending LIMIT 1 query returns 250.
            if (cursor.count > 0) {
                max = cursor.getLong(0)
            }

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return max
    }


    /**
     * Removes every row that has a server key and keeps rows with server_key -1, which have never
     * been pushed. Returns true only when the statement ran without a SQLiteException.
     */
    fun deleteLocalSyncedTable(table: String): Boolean {
        val db = sqliteOpenHelper.writableDatabase
        if (db != null) {
            try {
                db.execSQL("delete from $table where server_key != -1")
                return true
            } catch (e: SQLiteException) {
                e.printStackTrace()
                return false
            }

        }
        return false
    }


    /**
     * Matches a local category either by the server's name, bound as a parameter, or by the server
     * id. The id is concatenated into the SQL as a number. When several rows match, only the first
     * is returned; null means no match or a query error.
     */
    fun checkIfServerCategory(categoryServer: CategoryServer): Category? {
        var cursor: Cursor? = null
        try {
            val selectQuery = "select * from category where name = ? or " + HandleCategory.COL_SERVER_KEY + " = " + categoryServer.id
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(selectQuery, arrayOf(categoryServer.name.toString()))
            cursor.moveToFirst()
            // Example: server {id 7, name "A"} matches a local "A" that still has server_key -1,
            // as well as any row already holding key 7.
            if (cursor.count > 0) {
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entry = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val syncTimestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))

                cursor.close()

                return Category(name, date, entry, lastSeen, dirty, deleted, syncTimestamp, updateTimestamp, serverKey)
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null

    }

    /**
     * Removes the category with this server key and then every entry filed under it. The two
     * deletes run one after the other and each commits on its own.
     */
    fun deleteCategoryServer(id: Int) {

        try {
            sqliteOpenHelper.writableDatabase.delete("category", "server_key =?", arrayOf(id.toString()))
            sqliteOpenHelper.writableDatabase.delete("entry", HandleEntry.COL_SERVER_KEY_CATEGORY + " =?", arrayOf(id.toString()))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

    }

    /**
     * Overwrites the category's name and both timestamps with the server values and clears dirty,
     * matching only on server_key, so a category without that key is left unchanged. It then
     * re-reads the row and stamps the server key onto every entry listed in its entry text.
     */
    fun updateCategoryServer(categoryServer: CategoryServer) {
        val values = ContentValues()
        values.put("name", categoryServer.name)
        values.put("sync_timestamp", categoryServer.sync_time)
        values.put("update_timestamp", categoryServer.sync_time)
        values.put(HandleCategory.COL_SERVER_KEY, categoryServer.id)
        values.put("dirty", 0)

        try {

            val db = sqliteOpenHelper.writableDatabase
            db.update("category", values, "server_key=?", arrayOf(categoryServer.id.toString()))


            // Read after the update so the lookup sees the row as just written; with no matching
            // row the list falls back to "[]" and no entry is touched.
            val category = getCategory(categoryServer.id)

            // A JsonSyntaxException from malformed entry text is not one of the caught types and
            // reaches the caller.
            val entriesObj = Gson().fromJson(category?.entry
                    ?: "[]", Array<EntrySimpleObject>::class.java)
            for (entrySimpleObject in entriesObj) {
                val valuesEntry = ContentValues()
                valuesEntry.put(HandleEntry.COL_SERVER_KEY_CATEGORY, categoryServer.id)
                // Entries are matched on local id alone here, while the push and update paths
                // match on id and type together.
                db.update("entry", valuesEntry, "id=?", arrayOf(entrySimpleObject.id.toString()))

            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * Inserts new server categories in one transaction, as clean rows with an empty entry list;
     * categories with a null name are skipped. SQLiteDatabase.insert catches its own SQLException
     * and returns -1, so a single failing row is skipped while the rest commit. A SQLiteException
     * or IllegalStateException thrown elsewhere skips setTransactionSuccessful, so the whole batch
     * rolls back.
     */
    fun insertCategoryServer(categories: List<CategoryServer>) {
        if (categories.isEmpty()) return
        val db = sqliteOpenHelper.writableDatabase
        db.beginTransaction()
        try {
            // One ContentValues is reused; each iteration puts every key again, so no value
            // carries over from the previous category.
            val values = ContentValues()
            for (category in categories) {
                category.name?.let { name ->
                    values.put("server_key", category.id)
                    values.put("name", name)
                    // Server created_at is in seconds and the local date column in milliseconds,
                    // e.g. 1000 becomes 1000000.
                    values.put("date", category.created_at.times(1000))
                    values.put("sync_timestamp", category.sync_time)
                    values.put("dirty", 0)
                    values.put("entry", "[]")
                    values.put("deleted", 0)
                    db.insert("category", null, values)
                }
            }
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) { /* do nothing */
        } catch (e: IllegalStateException) { /* do nothing */
        } finally {

            db.endTransaction()
        }
    }


    /**
     * With isDeleted true, returns rows flagged deleted; otherwise returns dirty rows. Both are
     * limited to type 0, so a row that is both deleted and dirty appears in both lists.
     */
    fun getCategorySync(isDeleted: Boolean): List<Category> {
        val categories = ArrayList<Category>()
        var cursor: Cursor? = null
        try {
            val selectQuery = if (isDeleted) "select * from category where deleted = 1 and type = 0" else "select * from category where dirty = 1 and type = 0"
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(selectQuery, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entry = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val syncTimestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))

                categories.add(Category(name, date, entry, lastSeen, dirty, deleted, syncTimestamp, updateTimestamp, serverKey))
                cursor.moveToNext()
            }

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return categories
    }


    /**
     * serverKeys[i] belongs to categories[i] by position; serverKeys is read outside the try, so a
     * shorter list throws IndexOutOfBoundsException to the caller. Each category is marked clean
     * by name, and its listed entries get the new category key and dirty = 1. That makes them
     * visible to getEntrySync, which ignores entries whose category key is -1.
     */
    fun pushCategorySuccess(serverKeys: ArrayList<Int>, timeStamp: Long, categories: List<Category>) {
        val values = ContentValues()
        val valuesEntry = ContentValues()

        for (i in categories.indices) {
            values.put("dirty", 0)
            values.put("server_key", serverKeys[i])
            values.put("sync_timestamp", timeStamp)
            try {
                sqliteOpenHelper.writableDatabase.update("category", values, "name=?", arrayOf(categories[i].name))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            valuesEntry.put("server_key_category", serverKeys[i])
            valuesEntry.put("dirty", 1)
            try {
                // A parse or update failure is printed and the loop goes on with the next
                // category; the category row itself has already been updated by then.
                val entryCategoryJsons = Gson().fromJson<List<EntryCategoryJson>>(categories[i].entry, object : TypeToken<List<EntryCategoryJson>>() {}.type)

                for (jsonObject in entryCategoryJsons) {
                    val sqlCommand = "id = ? AND type = ?"

                    // Entries are identified by the id and type pair, the same pair stored in the
                    // category's entry text.
                    sqliteOpenHelper.writableDatabase.update("entry", valuesEntry, sqlCommand, arrayOf(jsonObject.id.toString(), jsonObject.type))
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Marks each category clean by server key with the server timestamp and re-stamps its listed
     * entries with that key. Unlike pushCategorySuccess, it leaves the entries' dirty flag as it
     * is.
     */
    fun updateCategorySuccess(timeStamp: Long, categoriesLocal: List<Category>) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        val valuesEntry = ContentValues()
        for (category in categoriesLocal) {
            values.put("sync_timestamp", timeStamp)
            values.put("dirty", 0)
            try {
                db.update("category", values, "server_key=?", arrayOf(category.server_key.toString()))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

            valuesEntry.put("server_key_category", category.server_key)
            try {
                val entryCategoryJsons = Gson().fromJson<List<EntryCategoryJson>>(category.entry, object : TypeToken<List<EntryCategoryJson>>() {}.type)
                for (jsonObject in entryCategoryJsons) {
                    val sqlCommand = "id = ? AND type = ?"
                    sqliteOpenHelper.writableDatabase.update("entry", valuesEntry, sqlCommand, arrayOf(jsonObject.id.toString(), jsonObject.type))
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Removes category rows by server key once the server has confirmed the deletion; their entry
     * rows are not touched here.
     */
    fun deletedCategorySuccess(categoriesLocal: List<Category>) {
        val db = sqliteOpenHelper.writableDatabase

        for (category in categoriesLocal) {
            try {
                db.delete("category", "server_key=?", arrayOf(category.server_key.toString()))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * The server's word field is a JSON object string whose "word" value is looked up among local
     * entries in the same server category. The row is returned only if its category's entry text
     * holds the exact {"id":N, "type":"T"} string; for id 12 and type "w" that is {"id":12,
     * "type":"w"}, including the space after the comma.
     */
    fun checkIfServerKeyEntry(entryServer: EntryServer): Entry? {
        var cursor: Cursor? = null
        try {
            val entryObj = entryServer.word


            // Throws JSONException if the field is not a JSON object or lacks "word"; it is caught
            // below and null is returned.
            val word = JSONObject(entryObj).getString("word")
            val select = "select * from entry where " + HandleEntry.COL_SERVER_KEY_CATEGORY + " = " + entryServer.category_id + " and " + HandleEntry.COL_WORD + " = ?"

            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(select, arrayOf(word))
            cursor.moveToFirst()
            // Only the first matching row is checked; if its id and type are not listed in the
            // category, the result is null even if a later row would match.
            if (cursor.count > 0) {

                val id = cursor.getInt(cursor.getColumnIndex("id"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val mean = cursor.getString(cursor.getColumnIndex("mean"))
                val note = cursor.getString(cursor.getColumnIndex("note"))
                val pinyin = cursor.getString(cursor.getColumnIndex("pinyin"))
                val type = cursor.getString(cursor.getColumnIndex("type"))
                val word1 = cursor.getString(cursor.getColumnIndex("word"))
                val count = cursor.getInt(cursor.getColumnIndex("count"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val remember = cursor.getInt(cursor.getColumnIndex("remember"))
                val favorite = cursor.getInt(cursor.getColumnIndex("favorite"))
                val syncTimestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))
                val serverKeyCategory = cursor.getInt(cursor.getColumnIndex("server_key_category"))

                val category = getCategory(serverKeyCategory)
                if (category != null) {
                    val entryCategory = category.entry
                    if (entryCategory != null && entryCategory.contains("{\"id\":" + id + ", \"type\":\"" + type + "\"}")) {
                        cursor.close()
                        return Entry(id, date, mean, note, pinyin, remember, favorite, type, word1, count, dirty, deleted, syncTimestamp, updateTimestamp, serverKey, serverKeyCategory)
                    }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return null

    }

    /**
     * Entries with no positive category key, such as -1 for unsynced ones, are ignored, as are
     * entries whose category is not found.
     */
    fun deleteEntryServer(entry: Entry) {
        if (entry.server_key_category <= 0) return

        val category = getCategory(entry.server_key_category)
        category?.let {
            removeEntryFromCategory(entry, it)
        }
    }

    /**
     * Inserts server entries in one transaction, giving each a new local id of lastEntryId + 1.
     * There is no catch, so an exception rolls back both the entry rows and the category text
     * edits, because both use the same writable database. The preference counter is outside the
     * transaction and keeps any advance already made.
     */
    fun insertEntryServer(entries: List<EntryServer>) {
        if (entries.isEmpty()) return
        val db = sqliteOpenHelper.writableDatabase
        db.beginTransaction()
        try {
            for (entryServer in entries) {
                if (entryServer.word.isNotEmpty()) {
                    val values = ContentValues()
                    val word = entryServer.wordObj
                    val id = preferenceHelper.lastEntryId + 1

                    values.put("server_key", entryServer.id)
                    values.put("id", id)
                    values.put("server_key_category", entryServer.category_id)
                    values.put("word", word?.word)
                    values.put("mean", word?.mean)
                    // Pinyin is stored only when StringHelper.containChinese reports Chinese in
                    // the word; otherwise it is an empty string.
                    values.put("pinyin", if (StringHelper.containChinese(word?.word ?: "")) word?.pinyin else "")
                    values.put("sync_timestamp", entryServer.sync_time)
                    values.put("dirty", 0)
                    values.put("deleted", 0)
                    values.put("remember", entryServer.remember)
                    values.put("favorite", entryServer.favorite)
                    values.put("note", entryServer.note ?: "")
                    // "w" is the fallback type here and again at the category update below, so the
                    // row and its category listing stay consistent.
                    values.put("type", word?.typeFirst ?: "w")
                    values.put("count", 0)
                    values.put("date", entryServer.created_at.times(1000))


                    val category = getCategory(entryServer.category_id)
                    if (category != null) {
                        val wordText = word?.word
                        val typeFirst = word?.typeFirst ?: "w"
                        // The category list is updated first; when the word is empty or the
                        // id/type pair is already listed, the row is not inserted and the counter
                        // does not move.
                        if (insertEntryToCategory(id, wordText, typeFirst, category)) {
                            db.insert("entry", null, values)
                            preferenceHelper.lastEntryId = id
                        }
                    }
                }
            }

            db.setTransactionSuccessful()
        } finally {

            db.endTransaction()
        }
    }


    /**
     * Applies only the server's remember, favorite and note values and the timestamps to the row
     * with this server key, and clears dirty; word and meaning are left unchanged.
     */
    fun updateEntryServer(entryServer: EntryServer) {
        val values = ContentValues()
        values.put("sync_timestamp", entryServer.sync_time)
        values.put("update_timestamp", entryServer.sync_time)
        values.put("dirty", 0)
        values.put("remember", entryServer.remember)
        values.put("favorite", entryServer.favorite)
        values.put("note", entryServer.note ?: "")

        try {
            val db = sqliteOpenHelper.writableDatabase
            db.update("entry", values, "server_key=?", arrayOf(entryServer.id.toString()))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * Collects entries waiting for upload, including soft-deleted ones, because deleteSingleEntry
     * sets dirty together with deleted. Rows whose category has no server key yet are excluded
     * until pushCategorySuccess assigns one.
     */
    fun getEntrySync(): List<Entry> {
        val entries = ArrayList<Entry>()
        var cursor: Cursor? = null
        try {
            val selectQuery = "select * from entry where dirty = 1 and " + HandleEntry.COL_SERVER_KEY_CATEGORY + " !=-1"
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(selectQuery, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val serverKeyCategory = cursor.getInt(cursor.getColumnIndex("server_key_category"))
                if (serverKeyCategory != -1) {
                    val id = cursor.getInt(cursor.getColumnIndex("id"))
                    val date = cursor.getLong(cursor.getColumnIndex("date"))
                    val mean = cursor.getString(cursor.getColumnIndex("mean"))
                    val note = cursor.getString(cursor.getColumnIndex("note"))
                    val pinyin = cursor.getString(cursor.getColumnIndex("pinyin"))
                    val type = cursor.getString(cursor.getColumnIndex("type"))
                    val word = cursor.getString(cursor.getColumnIndex("word"))
                    val count = cursor.getInt(cursor.getColumnIndex("count"))
                    val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                    val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                    val remember = cursor.getInt(cursor.getColumnIndex("remember"))
                    val favorite = cursor.getInt(cursor.getColumnIndex("favorite"))
                    val syncTimestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                    val updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                    val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))

                    entries.add(Entry(id, date, mean, note, pinyin, remember, favorite, type, word, count, dirty, deleted, syncTimestamp, updateTimestamp, serverKey, serverKeyCategory))
                }
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return entries
    }

    /**
     * Runs any select over the entry table and builds Entry objects, skipping rows whose category
     * key is -1; errors return the rows read so far.
     */
    private fun getEntriesByQuery(selectQuery: String): List<Entry> {
        val entries = ArrayList<Entry>()
        var cursor: Cursor? = null
        try {
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(selectQuery, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val serverKeyCategory = cursor.getInt(cursor.getColumnIndex("server_key_category"))
                if (serverKeyCategory != -1) {
                    val id = cursor.getInt(cursor.getColumnIndex("id"))
                    val date = cursor.getLong(cursor.getColumnIndex("date"))
                    val mean = cursor.getString(cursor.getColumnIndex("mean"))
                    val note = cursor.getString(cursor.getColumnIndex("note"))
                    val pinyin = cursor.getString(cursor.getColumnIndex("pinyin"))
                    val type = cursor.getString(cursor.getColumnIndex("type"))
                    val word = cursor.getString(cursor.getColumnIndex("word"))
                    val count = cursor.getInt(cursor.getColumnIndex("count"))
                    val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                    val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                    val remember = cursor.getInt(cursor.getColumnIndex("remember"))
                    val favorite = cursor.getInt(cursor.getColumnIndex("favorite"))
                    val syncTimestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                    val updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                    val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))


                    entries.add(Entry(id, date, mean, note, pinyin, remember, favorite, type, word, count, dirty, deleted, syncTimestamp, updateTimestamp, serverKey, serverKeyCategory))
                }
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return entries
    }


    /**
     * Pairs serverKeys[i] with entries[i] by position and matches on local id only. Reading
     * entries[i] happens inside the try, so a shorter entries list is printed per index instead of
     * thrown.
     */
    fun pushEntrySuccess(serverKeys: ArrayList<Int>, timeStamp: Long, entries: List<Entry>) {
        val values = ContentValues()
        for (i in serverKeys.indices) {
            values.put("dirty", 0)
            values.put("server_key", serverKeys[i])
            values.put("sync_timestamp", timeStamp)

            try {
                sqliteOpenHelper.writableDatabase.update("entry", values, "id=?", arrayOf(entries[i].id.toString()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Stamps the server timestamp and clears dirty on each entry, matched by its server key.
     */
    fun updateEntrySuccess(timeStamp: Long, entriesLocal: List<Entry>) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        for (entry in entriesLocal) {
            values.put("sync_timestamp", timeStamp)
            values.put("dirty", 0)
            try {
                db.update("entry", values, "server_key=?", arrayOf(entry.server_key.toString()))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Removes entry rows by server key once the server has confirmed the deletion.
     */
    fun deletedEntrySuccess(entries: List<Entry>) {
        val db = sqliteOpenHelper.writableDatabase
        for (entry in entries) {
            try {
                db.delete("entry", "server_key=?", arrayOf(entry.server_key.toString()))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Prepends the entry to the category's list and returns true, or returns false for an empty
     * word or a pair that is already listed. Example: "[]" becomes [{"id":5, "type":"w"}], and a
     * list [X] becomes [{"id":5, "type":"w"}, X]. The substring(1) step assumes the stored text
     * starts with "[". true is returned whether or not the category update succeeds.
     */
    private fun insertEntryToCategory(id: Int, word: String?, type: String, category: Category): Boolean {
        if (word.isNullOrEmpty())
            return false
        val entryCategory = category.entry
        var entryNew = if (entryCategory.isEmpty()) "[]" else entryCategory
        val entryJson = "{\"id\":" + id + ", \"type\":\"" + type + "\"}"

        if (entryNew.contains(entryJson)) {
            return false
        }
        entryNew = if (entryNew.trim() == "[]") {
            "[$entryJson]"
        } else {
            "[" + entryJson + ", " + entryNew.substring(1)
        }

        updateEntryCategory(category.name, entryNew)

        return true
    }

    /**
     * Cuts the entry out of the category text, saves the text by category name and then deletes
     * the entry row. If the pair is not listed, nothing is changed and the row is kept.
     */
    fun removeEntryFromCategory(entry: Entry, category: Category) {
        val entryCategory = category.entry
        val entryJson = "{\"id\":" + entry.id + ", \"type\":\"" + entry.type + "\"}"

        if (!entryCategory.contains(entryJson)) {
            return
        }

        var entryNew = entryCategory

        // drop the entry together with its separating comma
        entryNew = if (entryNew.indexOf(entryJson) <= 1) {
            // indexOf <= 1 means the pair sits right after "[": [A, B] becomes [B], and for [A]
            // this replace finds nothing.
            entryNew.replace(entryJson + ", ", "")
        } else {
            // The pair is not first, so the comma before it is removed: [A, B] with B removed
            // becomes [A].
            entryNew.replace(", $entryJson", "")
        }

        // a lone entry has no comma, remove it directly
        entryNew = entryNew.replace(entryJson, "")

        // Saved by category name, so every category sharing that name gets the same text.
        updateEntryCategory(category.name, entryNew)

        deleteSingleEntry(entry)
    }

    /**
     * Replaces the entry text of every category row with this name.
     */
    private fun updateEntryCategory(oldName: String?, newEntry: String) {
        val db = sqliteOpenHelper.writableDatabase

        val values = ContentValues()
        values.put("entry", newEntry)
        try {
            db.update("category", values, "name=?", arrayOf(oldName))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * With no stored token the row is deleted outright. With a token it is kept and flagged
     * deleted and dirty, so getEntrySync picks it up and deletedEntrySuccess removes it after the
     * server confirms.
     */
    private fun deleteSingleEntry(entry: Entry) {
        val db = sqliteOpenHelper.writableDatabase
        val token = preferenceHelper.token
        if (token.isNullOrEmpty()) {
            try {
                db.delete("entry", "id=? AND type=?", arrayOf(entry.id.toString(), entry.type))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }

        } else {
            val values = ContentValues()
            values.put("deleted", 1)
            values.put("dirty", 1)
            try {
                db.update("entry", values, "id=? AND type=?", arrayOf(entry.id.toString(), entry.type))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }

    }


    /**
     * The key is concatenated into the SQL as a number; LIMIT 1 means the loop runs at most once,
     * and null means no row or a caught error.
     */
    fun getCategory(server_key: Int): Category? {
        var category: Category? = null
        var cursor: Cursor? = null
        try {
            val selectQuery = "select * from category where server_key = " + server_key + " LIMIT 1"

            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(selectQuery, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {

                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entry = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val syncTimestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))

                category = Category(name, date, entry, lastSeen, dirty, deleted, syncTimestamp, updateTimestamp, serverKey)
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()

        }
        return category
    }


}
