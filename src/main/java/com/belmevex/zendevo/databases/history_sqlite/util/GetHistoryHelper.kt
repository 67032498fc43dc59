/*
 * Reads and writes the local SQLite tables for search history, categories and entries, and keeps
 * categories and entries in step with a server during sync. History rows are read through
 * getHistoryByQuery, which backs the Observable, and are written by insertSingle. For sync, server
 * rows are matched to local ones (checkIfServerCategory, checkIfServerKeyEntry) and then inserted
 * or updated with dirty = 0. Local rows flagged dirty or deleted are collected by getCategorySync
 * and getEntrySync, and the *Success methods take server keys and timestamps, clear dirty or
 * delete rows. Each category's entry column holds a JSON-like text list of entry ids and types,
 * which the private helpers edit as strings and which must match the entry table's
 * server_key_category.
 */
package com.belmevex.zendevo.databases.history_sqlite.util

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.CategoryServer
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.EntryCategoryJson
import com.belmevex.zendevo.databases.history_database.model.EntryServer
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.history_database.util.HandleEntry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * dbHelper supplies the readable and writable database handles. pref supplies the login token that
 * decides between hard and soft deletes, and the lastEntryId used as the local id of entries
 * pulled from the server.
 */
class GetHistoryHelper(private val dbHelper: HistorySQLiteDatabase, var pref: PrefHelper) {

    /**
     * Table name used only by the history methods, getAllHistory and insertSingle. The sync
     * methods name their tables ("category", "entry") inline or take the name as an argument.
     */
    val TABLE_HISTORY = "history_data"

    /**
     * fromCallable defers the query until subscription, so the database is read on whatever
     * scheduler the caller subscribes on, and each subscription runs a fresh query.
     */
    fun getAllHistoryObservable(): Observable<List<History>> {
        return Observable.fromCallable {
            return@fromCallable getAllHistory()
        }
    }

    /**
     * Maps each row of the query to a History. The query must return word, date and type columns.
     * Any SQLiteException is printed and the rows read so far are returned, so callers get a
     * possibly empty list and never an exception from the query.
     */
    private fun getHistoryByQuery(query: String): ArrayList<History> {
        var histories = ArrayList<History>()
        try {
            // Opening the database is outside the inner try. A SQLiteDatabaseLockedException here
            // lands in the empty outer catch, and the method returns an empty list.
            val db = dbHelper.readableDatabase
            try {
                val cursor = db.rawQuery(query, null)
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    var idx = cursor.getColumnIndex("word")
                    // A NULL word becomes "", so History always gets a non-null word.
                    var word = cursor.getString(idx).orEmpty()
                    idx = cursor.getColumnIndex("date")
                    // A NULL date is replaced by the current time in milliseconds. The row then
                    // sorts as newest within the returned list only, because nothing is written
                    // back.
                    var date = if (cursor.isNull(idx)) Calendar.getInstance().time.time else cursor.getLong(idx)
                    idx = cursor.getColumnIndex("type")
                    // A NULL type falls back to the first element of GlobalHelper.historyTypeEn.
                    var type = cursor.getString(idx) ?: GlobalHelper.historyTypeEn[0]

                    val history = History(word, date, type)
                    histories.add(history)
                    cursor.moveToNext()
                }
                // Close runs only when the loop finishes. If reading throws, the cursor stays
                // open, while the finally below still closes the database.
                cursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } finally {
                // Closes the database after every query, including failed ones.
                db.close()
            }
        } catch (e: SQLiteDatabaseLockedException) {
        }
        return histories
    }

    private fun getAllHistory(): ArrayList<History> {
        // date DESC puts the most recent search first.
        val query = "SELECT * FROM $TABLE_HISTORY ORDER BY date DESC"
        return getHistoryByQuery(query)
    }

    /**
     * Stamps the row with the current time in milliseconds, the same unit getHistoryByQuery uses
     * for missing dates. The insert is not wrapped in a try, so a failure propagates to the
     * caller, and the database is then left open.
     */
    fun insertSingle(word: String, type: String) {
        val db = dbHelper.writableDatabase
        val histories = ContentValues()
        histories.put("word", word)
        histories.put("date", Calendar.getInstance().time.time)
        histories.put("type", type)

        db.insert(TABLE_HISTORY, null, histories)
        db.close()
    }

    /*============================== Sync Server ===================================*/
    fun getMaxTimestamp(table: String): Long {
        // Returns the largest sync_timestamp in the named table, or 0 when the table is empty or
        // the query fails. The table name is pasted into the SQL, so it must be a trusted literal
        // such as "category" or "entry".
        var maxTimestamp = 0L
        var cursor: Cursor? = null
        try {
            val query = "SELECT sync_timestamp FROM $table ORDER BY sync_timestamp DESC LIMIT 1"
            val db = dbHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            cursor.moveToFirst()
            // count guards the empty table. Without it, getLong on a cursor with no rows would
            // throw.
            if (cursor.count > 0) {
                maxTimestamp = cursor.getLong(0)
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return maxTimestamp
    }

    /**
     * Clears rows already known to the server that carry no pending local edit. Rows with
     * server_key <= 0 (never synced) and rows with dirty = 1 (unsent changes) survive. Returns
     * true when the delete ran and false on SQLiteException.
     */
    fun deleteLocalSyncedTable(table: String): Boolean {
        val db = dbHelper.writableDatabase
        db?.let {
            try {
                db.execSQL("delete from $table where server_key > 0 and dirty != 1")
                return true
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /*========================================= CATEGORY SYNC ========================================*/
    // check if category name or id sync from server before
    fun checkIfServerCategory(categoryServer: CategoryServer): Category? {
        // Finds the local category that a server category should merge into. It either has the
        // same name and no server key yet (server_key <= 0), or already has this server id. For
        // example, server id 7 named "Verbs" matches a local "Verbs" with server_key 0, or any row
        // with server_key 7. Only the first matching row is read. The method returns null when
        // nothing matches or the query fails.
        var category: Category? = null
        var cursor: Cursor? = null
        try {
            val query =
                "select * from category where (name = ? and ${HandleCategory.COL_SERVER_KEY} <= 0) or ${HandleCategory.COL_SERVER_KEY} = ${categoryServer.id}"
            val db = dbHelper.readableDatabase
            // The name is bound as a parameter, while the numeric id is pasted into the SQL text.
            // A null name is sent as the string "null".
            cursor = db.rawQuery(query, arrayOf("${categoryServer.name}"))
            cursor.moveToFirst()
            val countCategorySync = cursor.count
            if (countCategorySync <= 0) {
                return null
            }
            val name = cursor.getString(cursor.getColumnIndex("name"))
            val date = cursor.getLong(cursor.getColumnIndex("date"))
            val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
            val entriesID = cursor.getString(cursor.getColumnIndex("entry"))
            val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
            val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
            val sync_timestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
            val update_timestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
            val server_key = cursor.getInt(cursor.getColumnIndex("server_key"))
            category = Category(
                name, date, entriesID, lastSeen,
                dirty, deleted, sync_timestamp, update_timestamp, server_key
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return category
    }

    /**
     * Removes the server category and every entry row whose server_key_category points to it. The
     * two deletes run as separate statements, so a failure in the second leaves the category
     * already gone.
     */
    fun deleteCategoryServer(id: Int) {
        try {
            dbHelper.writableDatabase.delete(
                "category",
                "server_key =?",
                arrayOf(id.toString())
            )
            dbHelper.writableDatabase.delete(
                "entry",
                "${HandleEntry.COL_SERVER_KEY_CATEGORY} =?",
                arrayOf(id.toString())
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Writes server data onto the matched local row. It matches on server key or on the local
     * name, so a local-only category found by checkIfServerCategory gets its server key here. Both
     * timestamps take the server's sync_time, and dirty = 0 marks it as in step.
     */
    fun updateCategoryServer(categoryServer: CategoryServer, category: Category) {
        val values = ContentValues()
        values.put("name", categoryServer.name)
        values.put("sync_timestamp", categoryServer.sync_time)
        values.put("update_timestamp", categoryServer.sync_time)
        values.put(HandleCategory.COL_SERVER_KEY, categoryServer.id)
        values.put("dirty", 0)

        try {
            dbHelper.writableDatabase.update(
                "category",
                values, "server_key=? or name =?",
                arrayOf(categoryServer.id.toString(), category.name)
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Inserts server categories inside one transaction. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back every insert of the batch, and the
     * exception is swallowed without logging.
     */
    fun insertCategoryServer(categories: List<CategoryServer>) {
        if (categories.isEmpty()) return
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            // One ContentValues is reused for every category. Each key is put again on every pass,
            // so no value from the previous category leaks into the next row.
            val values = ContentValues()
            for (category in categories) {
                // Categories with a null name are skipped entirely.
                category.name?.let {
                    values.put("server_key", category.id)
                    values.put("name", category.name)
                    // created_at is multiplied by 1000 to match the millisecond dates used
                    // elsewhere, e.g. 1500 becomes 1500000.
                    values.put("date", category.created_at * 1000)
                    values.put("sync_timestamp", category.sync_time)
                    values.put("dirty", 0)
                    // A new category starts with an empty entry list. insertEntryToCategory treats
                    // "[]" as the empty case when the first entry is added.
                    values.put("entry", "[]")
                    values.put("deleted", 0)
                    db.insert("category", null, values)

                }
            }
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Collects local categories of type 0 that must be sent: deleted = 1 when isDeleted is true,
     * otherwise dirty = 1. For example, false builds "select * from category where dirty = 1 and
     * type = 0". The dirty query does not exclude deleted rows, so a category flagged both ways
     * appears in both lists.
     */
    fun getCategorySync(isDeleted: Boolean): List<Category> {
        val categories = mutableListOf<Category>()
        var cursor: Cursor? = null
        try {
            var query = "select * from category where "
            query += if (isDeleted) "deleted = 1" else "dirty = 1"
            query += " and type = 0"
            val db = dbHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entriesID = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val sync_timestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val update_timestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val server_key = cursor.getInt(cursor.getColumnIndex("server_key"))

                categories.add(
                    Category(
                        name, date, entriesID, lastSeen, dirty,
                        deleted, sync_timestamp, update_timestamp, server_key
                    )
                )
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
     * serverKeys[i] is the key for categories[i], so serverKeys must be at least as long as
     * categories. Reading serverKeys sits outside the try blocks, so a shorter list throws to the
     * caller. Rows are matched by name, because a freshly pushed category has no server key
     * locally yet.
     */
    fun pushCategorySuccess(serverKeys: ArrayList<Int>, timeStamp: Long, categories: List<Category>) {

        val contentValues = ContentValues()
        val entryValues = ContentValues()
        for (i in categories.indices) {
            contentValues.put("dirty", 0)
            // The three keys are put again on every pass, so the shared ContentValues always holds
            // the current category's values.
            contentValues.put("server_key", serverKeys[i])
            contentValues.put("sync_timestamp", timeStamp)
            try {
                dbHelper.writableDatabase.update(
                    "category",
                    contentValues,
                    "name=?", arrayOf(categories[i].name)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Every entry listed in the category gets the new server key of its category and dirty
            // = 1. getEntrySync selects only dirty entries with server_key_category > 0, so this
            // queues them for the next entry push.
            entryValues.put("server_key_category", serverKeys[i])
            entryValues.put("dirty", 1)
            try {
                // Parses the category's entry column as a list of {id, type}. Any parse or update
                // failure is printed, and the loop moves on to the next category.
                val entries = Gson().fromJson<List<EntryCategoryJson>>(
                    categories[i].entry,
                    object : TypeToken<List<EntryCategoryJson>>() {}.type
                )
                entries.forEach { it ->
                    dbHelper.writableDatabase.update(
                        "entry", entryValues, "id = ? AND type = ?",
                        arrayOf(it.id.toString(), it.type)
                    )
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Marks already-known categories as synced by server_key, and repoints their listed entries to
     * that key. Unlike pushCategorySuccess it leaves the entries' dirty flag unchanged, so they
     * are not queued again.
     */
    fun updateCategorySuccess(timeStamp: Long, categoriesLocal: List<Category>) {
        val db = dbHelper.writableDatabase
        val contentValues = ContentValues()
        val entryValues = ContentValues()
        for (cate in categoriesLocal) {
            contentValues.put("sync_timestamp", timeStamp)
            contentValues.put("dirty", 0)
            try {
                db.update(
                    "category",
                    contentValues,
                    "server_key=?", arrayOf(cate.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            entryValues.put("server_key_category", cate.server_key)
            try {
                val entries = Gson().fromJson<List<EntryCategoryJson>>(
                    cate.entry,
                    object : TypeToken<List<EntryCategoryJson>>() {}.type
                )
                entries.forEach { it ->
                    dbHelper.writableDatabase.update(
                        "entry", entryValues, "id = ? AND type = ?",
                        arrayOf(it.id.toString(), it.type)
                    )
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes the rows after the server accepted their deletion. Entries listed in those
     * categories are not touched here.
     */
    fun deletedCategorySuccess(categoriesLocal: List<Category>) {
        val db = dbHelper.writableDatabase
        for (cate in categoriesLocal) {
            try {
                db.delete(
                    "category",
                    "server_key=?", arrayOf(cate.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /*========================================= ENTRY SYNC ========================================*/
    // check if entry sync from server before
    fun checkIfServerKeyEntry(entryServer: EntryServer): Entry? {
        // Looks first for an entry already bound to this server id. Failing that, it looks for an
        // unbound local entry with the same word in the server entry's category, so a pulled entry
        // merges with a local copy instead of duplicating it.
        var entry: Entry? = getEntryWithQuery("select * from entry where ${HandleEntry.COL_SERVER_KEY} = ${entryServer.id}")
        if (entry === null) {
            val category = getCategory(entryServer.category_id)
            if (category != null) {
                // A null id list skips the lookup, and the method returns the null from the first
                // query.
                val idEntries: ArrayList<Int>? = category.entriesIdList
                idEntries?.let {
                    if (it.isEmpty()) return null
                    // Turns the id list into an SQL IN list. [3, 8, 12] becomes the text "[3, 8,
                    // 12]", and the regex swaps the outer brackets for parentheses, giving "(3, 8,
                    // 12)".
                    var strQueryList = it.map { it.toString() }.toString()
                    val regex = Regex("\\[(.+?)\\]")
                    strQueryList = strQueryList.replace(regex, "($1)")
                    // entryServer.word is a JSON object whose "word" field is compared. A
                    // JSONException from this parse is not caught here and reaches the caller.
                    val word = JSONObject(entryServer.word).getString("word")
                    // Single quotes are doubled to keep the SQL literal intact. For example, it's
                    // becomes 'it''s'.
                    entry = getEntryWithQuery(
                        "select * from entry where ${HandleEntry.COL_ID} in $strQueryList and ${HandleEntry.COL_WORD} = '${word.replace("'", "''")}'"
                    )
                    // The server id is set only on the returned object. The row keeps its old
                    // server_key until updateEntryServer writes it.
                    entry?.let {
                        it.server_key = entryServer.id
                    }
                }
            }
        }
        return entry
    }

    /**
     * Reads only the first row of the query into an Entry. It returns null on no rows or on a
     * caught exception.
     */
    private fun getEntryWithQuery(query: String): Entry? {
        var entry: Entry? = null
        var cursor: Cursor? = null
        try {
            val db = dbHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            cursor.moveToFirst()
            val countCategorySync = cursor.count
            if (countCategorySync <= 0)
                return null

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
            val sync_timestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
            val update_timestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
            val server_key = cursor.getInt(cursor.getColumnIndex("server_key"))
            val server_key_category = cursor.getInt(cursor.getColumnIndex("server_key_category"))

            entry = Entry(
                id, date, mean, note, pinyin, remember, favorite, type, word, count, "", dirty,
                deleted, sync_timestamp, update_timestamp, server_key, server_key_category
            )

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return entry
    }

    /**
     * Removes one element from the category's entry text and saves it. The text must be in the
     * exact "{\"id\":N, \"type\":\"T\"}" form, joined by ", ", that insertEntryToCategory writes.
     * Unlike removeEntryFromCategory it keeps the entry row, and it does not update category.entry
     * in memory.
     */
    private fun removeEntryFromCategorySwap(entry: Entry, category: Category) {
        var entries = category.entry
        // The comma after the id keeps id 4 from matching id 41. If the stored type differs from
        // entry.type, no replace matches and the text is written back unchanged.
        if (entries.contains("\"id\":${entry.id},")) {
            var newEntries: String? = null
            val strSplit = "{\"id\":${entry.id}, \"type\":\"${entry.type}\"}"
            // For an element at index 1 (right after "["), the trailing ", " is removed with it.
            // For a later element, the leading ", " is removed. With [{"id":5, "type":"a"},
            // {"id":9, "type":"b"}], removing 5 leaves [{"id":9, "type":"b"}], and removing 9
            // leaves [{"id":5, "type":"a"}].
            if (entries.indexOf(strSplit) <= 1) {
                // xoa o dau Danh sach
                newEntries = entries.replace(strSplit + ", ", "")
            } else {
                // xoa o cuoi Danh sach
                newEntries = entries.replace(", $strSplit", "")
            }
            // Catches a sole element, which has no comma on either side: [{"id":5, "type":"a"}]
            // becomes [].
            newEntries = newEntries.replace(strSplit, "")
            updateEntryCategory(category.name, newEntries)
        }
    }

    /**
     * Adds to the new category first, then removes from the old one. The removal still runs when
     * the entry was already listed in the new category and insertEntryToCategory returned false.
     */
    fun swapEntry(entry: Entry, oldCategory: Category, newCategory: Category) {
        insertEntryToCategory(entry.id, entry.word, entry.type, newCategory)
        removeEntryFromCategorySwap(entry, oldCategory)
    }

    fun deleteEntryServer(entry: Entry) {
        // Entries never bound to a server category are ignored.
        if (entry.server_key_category <= 0) return
        getCategory(entry.server_key_category)?.let {
            removeEntryFromCategory(entry, it)
        }
    }

    /**
     * Inserts pulled entries in one transaction, each given local id pref.lastEntryId. An entry is
     * written only when its wordObj is present, its category exists locally, its word is non-empty
     * and its id is not yet listed in that category. Exceptions are not caught: endTransaction
     * rolls back the batch, and the exception propagates.
     */
    fun insertEntryServer(entries: List<EntryServer>) {
        if (entries.isEmpty()) return
        val db = dbHelper.writableDatabase
        // Caches categories by server id. insertEntryToCategory mutates category.entry, so later
        // entries of the same category see the ids added earlier in this batch without another
        // query.
        val hashCategory = hashMapOf<Int, Category>()
        db.beginTransaction()
        try {
            for (entry in entries) {
                entry.wordObj?.let { word ->
                    val values = ContentValues()
                    var idEntry = pref.lastEntryId
                    values.put("server_key", entry.id)
                    values.put("id", idEntry)
                    values.put("server_key_category", entry.category_id)
                    values.put("word", word.word)
                    values.put("mean", word.mean)
                    values.put("pinyin", word.pinyin.orEmpty())
                    values.put("sync_timestamp", entry.sync_time)
                    values.put("dirty", 0)
                    values.put("deleted", 0)
                    values.put("remember", entry.remember)
                    values.put("favorite", entry.favorite)
                    values.put("note", entry.note ?: "")
                    values.put("type", word.typeFirst)
                    values.put("count", 0)
                    values.put("date", entry.created_at * 1000)

                    // Checks the cache first and reads the database only when needed. Categories
                    // are cached only after a successful add.
                    val cate = hashCategory.get(entry.category_id) ?: getCategory(entry.category_id)
                    // The category text is updated before the entry row is inserted, and both
                    // happen inside the transaction.
                    if (cate != null && insertEntryToCategory(idEntry, word.word, word.typeFirst, cate)) {
                        if (!hashCategory.containsKey(entry.category_id)) hashCategory.put(entry.category_id, cate)
                        db.insert("entry", null, values)
                        pref.lastEntryId = idEntry
                    }
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Overwrites the local row, found by local id, with server fields and clears dirty. word, mean
     * and pinyin change only when wordObj is present. Category entry lists are not edited here,
     * even though server_key_category may change.
     */
    fun updateEntryServer(entryServer: EntryServer, entryLocal: Entry) {
        val values = ContentValues()
        values.put("sync_timestamp", entryServer.sync_time)
        values.put("update_timestamp", entryServer.sync_time)
        values.put("server_key_category", entryServer.category_id)
        values.put("server_key", entryServer.id)
        values.put("dirty", 0)
        values.put("remember", entryServer.remember)
        values.put("favorite", entryServer.favorite)
        values.put("note", entryServer.note ?: "")
        entryServer.wordObj?.let {
            values.put("word", it.word)
            values.put("mean", it.mean)
            values.put("pinyin", it.pinyin ?: "")
        }
        try {
            dbHelper.writableDatabase.update(
                "entry",
                values, "id=?",
                arrayOf(entryLocal.id.toString())
            )

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns local entries to push: every row with dirty = 1 and a server category key above 0.
     * Deleted rows are included, flagged by deleted = 1 from deleteSingleEntry, so callers tell
     * edits and deletions apart by that field.
     */
    fun getEntrySync(): List<Entry> {
        // Duplicates are cleared before collecting, so they are not pushed to the server.
        checkDuplicated()
        val entries = mutableListOf<Entry>()
        var cursor: Cursor? = null
        try {
            val db = dbHelper.readableDatabase
            val query =
                    "select * from entry where dirty = 1 and ${HandleEntry.COL_SERVER_KEY_CATEGORY} > 0"
            cursor = db.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val server_key_category = cursor.getInt(cursor.getColumnIndex("server_key_category"))
                if (server_key_category == -1) {
                    cursor.moveToNext()
                    continue
                }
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
                val sync_timestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val update_timestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val server_key = cursor.getInt(cursor.getColumnIndex("server_key"))

                entries.add(
                        Entry(
                                id, date, mean, note, pinyin, remember, favorite, type, word, count, "",
                                dirty, deleted, sync_timestamp, update_timestamp, server_key, server_key_category
                        )
                )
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
     * Pairs serverKeys[i] with entries[i] and matches rows by local id. An entries list shorter
     * than serverKeys throws inside the try, which is printed and skipped for that index.
     */
    fun pushEntrySuccess(serverKeys: ArrayList<Int>, timeStamp: Long, entries: List<Entry>) {
        val contentValues = ContentValues()

        for (i in serverKeys.indices) {
            contentValues.put("dirty", 0)
            contentValues.put("server_key", serverKeys[i])
            contentValues.put("sync_timestamp", timeStamp)
            try {
                dbHelper.writableDatabase.update(
                        "entry",
                        contentValues,
                        "id=?", arrayOf(entries[i].id.toString())
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Marks already-known entries as synced by server key. Only the timestamp and dirty change.
     */
    fun updateEntrySuccess(timeStamp: Long, entriesLocal: List<Entry>) {
        val db = dbHelper.writableDatabase
        val contentValues = ContentValues()
        for (cate in entriesLocal) {
            contentValues.put("sync_timestamp", timeStamp)
            contentValues.put("dirty", 0)
            try {
                db.update(
                        "entry",
                        contentValues,
                        "server_key=?", arrayOf(cate.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes entries after the server accepted their deletion, matching by server key.
     */
    fun deletedEntrySuccess(entries: List<Entry>) {
        val db = dbHelper.writableDatabase
        for (cate in entries) {
            try {
                db.delete(
                        "entry",
                        "server_key=?", arrayOf(cate.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /*========================================= END ENTRY SYNC ========================================*/

    private fun insertEntryToCategory(idWord: Int, word: String?, type: String, category: Category): Boolean {
        // Prepends {"id":idWord, "type":type} to the category's entry text and saves it, both in
        // the database and in category.entry. It returns false without writing when the word is
        // null or empty, or when the id is already listed. For example, "[]" plus id 4 gives
        // [{"id":4, "type":"w"}]. Adding id 7 next gives [{"id":7, "type":"w"}, {"id":4,
        // "type":"w"}], because drop(1) strips the old leading "[".
        if (word.isNullOrEmpty()) return false
        // An empty column is treated as an empty list.
        val entries = if (category.entry.isEmpty()) {
            "[]"
        } else category.entry
        // check whether the item is already in the entries
        if (entries.contains("\"id\":$idWord,")) return false
        val strNextIdx = "{\"id\":$idWord, \"type\":\"${type}\"}"
        val strNtries = if (entries.trim() == "[]") "[$strNextIdx]" else "[$strNextIdx, " + entries.drop(1)
        category.entry = strNtries
        updateEntryCategory(category.name, strNtries)
        return true
    }

    /**
     * Same string removal as removeEntryFromCategorySwap, followed by deleting or flagging the
     * entry row. Nothing happens when the id is not listed in the category.
     */
    private fun removeEntryFromCategory(entry: Entry, category: Category) {
        val entries = category.entry
        if (entries.contains("\"id\":${entry.id},")) {
            var newEntries: String? = null
            val strSplit = "{\"id\":${entry.id}, \"type\":\"${entry.type}\"}"
            if (entries.indexOf(strSplit) <= 1) {
                // xoa o dau Danh sach
                newEntries = entries.replace(strSplit + ", ", "")
            } else {
                // xoa o cuoi Danh sach
                newEntries = entries.replace(", $strSplit", "")
            }
            newEntries = newEntries.replace(strSplit, "")

            updateEntryCategory(category.name, newEntries)
            deleteSingleEntry(entry)
        }
    }

    /**
     * Writes the text to every category row whose name equals oldName.
     */
    private fun updateEntryCategory(oldName: String, newEntry: String) {
        val db = dbHelper.writableDatabase
        var values = ContentValues()
        values.put("entry", newEntry)
        try {
            db.update(
                "category",
                values,
                "name=?", arrayOf(oldName)
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Without a login token the row is removed at once. With a token it is kept, marked deleted =
     * 1 and dirty = 1, so getEntrySync reports it and deletedEntrySuccess removes it later. Rows
     * are matched by local id and type.
     */
    private fun deleteSingleEntry(entry: Entry) {
        val db = dbHelper.writableDatabase

        if (pref.token.isNullOrEmpty()) {
            try {
                db.delete(
                        "entry",
                        "id=? AND type=?", arrayOf(entry.id.toString(), entry.type)
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
        } else {
            val values = ContentValues()
            values.put("deleted", 1)
            values.put("dirty", 1)
            try {
                db.update(
                        "entry", values,
                        "id=? AND type=?", arrayOf(entry.id.toString(), entry.type)
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the category with this server key, or null when none exists or the query fails.
     * LIMIT 1 means the loop runs at most once.
     */
    fun getCategory(server_key: Int): Category? {
        var categories: Category? = null
        var cursor: Cursor? = null
        try {
            val query =
                    "select * from category where server_key = $server_key LIMIT 1"
            val db = dbHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {

                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entriesID = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val sync_timestamp = cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val update_timestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val server_key = cursor.getInt(cursor.getColumnIndex("server_key"))
                categories = Category(
                        name, date, entriesID, lastSeen, dirty,
                        deleted, sync_timestamp, update_timestamp, server_key
                )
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
     * Finds groups of entries with the same word, mean and server_key_category that have more than
     * one row, and passes each group's size to deleteDuplicate. The cursor stays open while
     * deleteDuplicate changes rows.
     */
    private fun checkDuplicated() {
        var cursor: Cursor? = null

        try {

            val query = "SELECT word, mean, server_key_category, COUNT(*) c FROM entry GROUP BY word, mean, server_key_category HAVING c > 1"
            val db = dbHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val word = cursor.getString(cursor.getColumnIndex("word"))
                val mean = cursor.getString(cursor.getColumnIndex("mean"))
                val serverKeyCategory = cursor.getInt(cursor.getColumnIndex("server_key_category"))
                val countDuplicate = cursor.getInt(cursor.getColumnIndex("c"))
                // For a group of three identical rows, c is 3.
                deleteDuplicate(word, mean, serverKeyCategory, countDuplicate)
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }

    /**
     * Does nothing when no category has this server key.
     */
    private fun deleteDuplicate(word: String, mean: String, serverKeyCategory: Int, countDuplicate: Int) {
        val handleCategory = dbHelper.handleCategory
        val category = handleCategory.getCategoryByServerKey(serverKeyCategory) ?: return
        val handleEntry = dbHelper.handleEntry
        // Asks for countDuplicate - 1 entries, 2 for a group of three. Each returned entry is
        // passed with the category to reomveEntryFromCategorySync.
        val entries = handleEntry.getEntryByWordMean(word, mean, serverKeyCategory, countDuplicate - 1)
        entries.forEach {
            handleEntry.reomveEntryFromCategorySync(it, category)
        }
    }
}
