/*
 * Manages the "entry" table of the history SQLite database: it creates and drops the table, turns
 * rows into Entry objects, and inserts, edits, deletes, searches, exports and imports entries. A
 * category's membership is a JSON-like text list of {"id":N, "type":"T"} objects in
 * category.entry, which the methods here edit by plain string insertion and replacement and then
 * save through historyDatabase.handleCategory. To add a word, insertEntryIntoCategory runs first:
 * it assigns the id, checks for a duplicate word and prepends the entry to the list. insertSingle
 * runs only when that call returns null. Callback methods launch on the given scope and switch to
 * Dispatchers.Main to invoke the callback, and several of them post EVENT_CHANGE_NOTEBOOK on
 * EventBus so notebook lists refresh.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.BookmarkCount
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.belmevex.zendevo.lockscreen.util.LockScreenKeys
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.opencsv.CSVReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * The scope runs every callback-style method here except getAllRememberTypeCount, which launches
 * on historyDatabase.scope instead.
 */
class HandleEntry(internal val historyDatabase: HistorySQLiteDatabase, private val scope: CoroutineScope) {

    internal fun read(): SQLiteDatabase {
        return historyDatabase.read()
    }

    private fun write(): SQLiteDatabase {
        return historyDatabase.write()
    }

    /**
     * Supplies the next entry id (lastEntryId), the profile and token that choose soft or hard
     * deletion, and the dictionary language used by exportToCSV.
     */
    private val pref  = historyDatabase.pref
    /**
     * Built once with the database context. insertSingle calls updateNotebook(1) on it after each
     * insert that does not throw.
     */
    private val handleAchievement = AchievementDatabase(historyDatabase.context).handleAchievement

    /**
     * The primary key is (id, type), so one id may appear under several types. New rows default to
     * dirty = 1, deleted = 0 and server keys of -1. IF NOT EXISTS leaves an existing table
     * untouched, so renaming a column constant does not change a table that was already created.
     */
    fun createEntryTable(db: SQLiteDatabase) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID INTEGER NOT NULL, $COL_DATE INTEGER NOT NULL, $COL_MEAN TEXT NOT NULL, $COL_NOTE TEXT NOT NULL, $COL_PINYIN TEXT NOT NULL, $COL_REMEMBER INTEGER NOT NULL, $COL_FAVORITE INTEGER NOT NULL, $COL_TYPE TEXT NOT NULL, $COL_WORD TEXT NOT NULL, $COL_COUNT INTEGER NOT NULL, $COL_DIRTY INTEGER NOT NULL DEFAULT 1, $COL_DELETED INTEGER NOT NULL DEFAULT 0, $COL_SYNC_TIMESTAMP INTEGER NOT NULL DEFAULT 0, $COL_UPDATE_TIMESTAMP INTEGER NOT NULL DEFAULT 0, $COL_SERVER_KEY INTEGER NOT NULL DEFAULT -1, " +
                        "$COL_SERVER_KEY_CATEGORY INTEGER NOT NULL DEFAULT -1, $COL_COUNT_CORRECT INTEGER DEFAULT 0, $COL_COUNT_WRONG INTEGER DEFAULT 0, PRIMARY KEY($COL_ID, $COL_TYPE))"
        )
    }

    fun dropEntryTable(db: SQLiteDatabase) {
        val query = "DROP TABLE IF EXISTS $TABLE_NAME"
        db.execSQL(query)
    }

    /**
     * Rows are keyed by id, so when two rows share an id with different types, the later row
     * replaces the earlier one. A SQLiteException or IllegalStateException is printed, and
     * whatever was collected before it is returned, possibly an empty map.
     */
    internal fun getEntryByQueryToHashMap(query: String): HashMap<Int, Entry> {
        val entries = HashMap<Int, Entry>()
        try {
            val db = read()
            val cursor = db.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                do {
                    val entry = getEntryByCursor(cursor)
                    entries[entry.id] = entry
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        return entries
    }

    /**
     * Args bind to "?" placeholders in order. Every exception is swallowed, so a failed query
     * looks to callers the same as no rows. getDeletedSyncEntry, for example, then reports 0.
     */
    private fun getEntryByQuery(query: String, args: Array<String>? = null): ArrayList<Entry> {
        val entries = arrayListOf<Entry>()
        try {
            val db = read()
            val cursor = db.rawQuery(query, args)
            if (cursor.moveToFirst()) {
                do {
                    val entry = getEntryByCursor(cursor)
                    entries.add(entry)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (_: Exception) {}
        return entries
    }

    /**
     * Columns are looked up by name, so callers select whole rows with "select *". A NULL value
     * falls back to -1 for integer fields, 1 for date, 0 for the two timestamps and "" for text.
     * The sound field is always "" because the table has no such column.
     */
    internal fun getEntryByCursor(cursor: Cursor): Entry {
        var id = -1
        var date: Long = 1
        var mean = ""
        var note = ""
        var pinyin = ""
        var remember = -1
        var favorite = -1
        var type = ""
        var word = ""
        var count = -1
        val sound = ""
        var dirty = -1
        var deleted = -1
        var sync_timestamp: Long = 0
        var update_timestamp: Long = 0
        var server_key = -1
        var server_key_category = -1
        var count_correct = -1
        var count_wrong = -1

        // Each line reads one column through its index and applies that column's NULL fallback
        // before the Entry is assembled.
        cursor.getColumnIndex(COL_ID).let { id = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_DATE).let { date = if (cursor.isNull(it)) 1 else cursor.getLong(it) }
        cursor.getColumnIndex(COL_MEAN).let { mean = if (cursor.isNull(it)) "" else cursor.getString(it) }
        cursor.getColumnIndex(COL_NOTE).let { note = if (cursor.isNull(it)) "" else cursor.getString(it) }
        cursor.getColumnIndex(COL_PINYIN).let { pinyin = if (cursor.isNull(it)) "" else cursor.getString(it) }
        cursor.getColumnIndex(COL_REMEMBER).let { remember = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_FAVORITE).let { favorite = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_TYPE).let { type = if (cursor.isNull(it)) "" else cursor.getString(it) }
        cursor.getColumnIndex(COL_WORD).let { word = if (cursor.isNull(it)) "" else cursor.getString(it) }
        cursor.getColumnIndex(COL_COUNT).let { count = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_DIRTY).let { dirty = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_DELETED).let { deleted = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_SYNC_TIMESTAMP).let { sync_timestamp = if (cursor.isNull(it)) 0 else cursor.getLong(it) }
        cursor.getColumnIndex(COL_UPDATE_TIMESTAMP).let { update_timestamp = if (cursor.isNull(it)) 0 else cursor.getLong(it) }
        cursor.getColumnIndex(COL_SERVER_KEY).let { server_key = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_SERVER_KEY_CATEGORY).let { server_key_category = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_COUNT_CORRECT).let { count_correct = if (cursor.isNull(it)) -1 else cursor.getInt(it) }
        cursor.getColumnIndex(COL_COUNT_WRONG).let { count_wrong = if (cursor.isNull(it)) -1 else cursor.getInt(it) }

        return Entry(
                id,
                date,
                mean,
                note,
                pinyin,
                remember,
                favorite,
                type,
                word,
                count,
                sound,
                dirty,
                deleted,
                sync_timestamp,
                update_timestamp,
                server_key,
                server_key_category,
                count_correct,
                count_wrong
        )
    }

    /**
     * Matches both parts of the primary key and returns null when no row matches or the query
     * fails.
     */
    fun getEntryByIdAndType(id: Int, type: String): Entry? {
        var entry: Entry? = null
        val query = "SELECT * FROM $TABLE_NAME WHERE $COL_ID = $id AND $COL_TYPE = \"$type\" limit 1"
        try {
            val db = read()
            val cursor = db.rawQuery(query, null)

            if (cursor.moveToFirst()) {
                entry = getEntryByCursor(cursor)
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return entry
    }

    /**
     * Counts rows marked deleted = 1. With a category key it counts that category's rows. With
     * null it counts every row whose server_key is above 0. Whole rows are loaded only to take the
     * list size.
     */
    fun getDeletedSyncEntry(server_key_category: Int?): Int {
        return if(server_key_category != null) {
            val query = "select * from $TABLE_NAME where $COL_SERVER_KEY_CATEGORY = $server_key_category and $COL_DELETED = 1"
            getEntryByQuery(query).size
        } else {
            getEntryByQuery("select * from $TABLE_NAME where $COL_SERVER_KEY > 0 AND $COL_DELETED = 1").size
        }
    }

    /**
     * Pages through the list before the lookup. For example, page 2, perPage 10 and 25 items give
     * startAt 20 and endAt min(30, 25) = 25, so subList(20, 25) is used. startAt must not exceed
     * the list size, or subList throws.
     */
    fun getEntryByEntrySimpleList(entrySimpleArray: ArrayList<EntrySimpleObject>, page: Int, perPage: Int, onResult: (ArrayList<Entry>) -> Unit) {
        if (entrySimpleArray.isEmpty()) {
            onResult.invoke(arrayListOf())
            return
        }
        val arr: ArrayList<EntrySimpleObject> = arrayListOf()
        val startAt = page * perPage
        val endAt = (startAt + perPage).let {
            return@let if(it > entrySimpleArray.size) entrySimpleArray.size
            else it
        }
        // The slice is copied into arr so the asynchronous overload works on its own list, not on
        // a view of the caller's list.
        arr.addAll(entrySimpleArray.subList(startAt, endAt))
        getEntryByEntrySimpleList(arr, onResult)
    }

    /**
     * Returns an empty list when the keyword is null or empty or the category is null. Only
     * entries whose ids are in the category's simple-object list are searched, newest id first.
     */
    fun searchEntry(keyWord: String?, category: Category?): List<Entry> {
        val list: MutableList<Entry> = mutableListOf()
        if(!keyWord.isNullOrEmpty() && category != null) {
            var key: String = keyWord
            // A keyword with no Chinese characters is turned into pinyin through
            // StringHelper.convertPinyin before matching.
            if(!StringHelper.containChinese(key)) {
                key = StringHelper.convertPinyin(historyDatabase.context, key)
            }
            // Builds an SQL IN list such as "(3, 7, 9)". The comma is left out before the first
            // id, which is detected while the string is still "(".
            var entryId = "("
            category.entriesSimpleObjectList.forEach {
                entryId += "${if(entryId == "(") "" else ", "}${it.id}"
            }
            entryId += ")"
            // An entry matches if its word contains the key, its normalized pinyin contains the
            // normalized key, or its meaning contains the key, ignoring case in the default
            // locale.
            getEntryByQuery("select * from $TABLE_NAME where $COL_ID in $entryId order by $COL_ID desc").forEach { item ->
                if(item.word.contains(key) || StringHelper.toNormalLowerText(item.pinyin).contains(StringHelper.toNormalLowerText(key)) || item.mean.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault()))) {
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * An empty input invokes the callback at once on the caller's thread. Otherwise the lookup
     * runs on the scope and the result comes back on Main. Rows are matched by id only, not by
     * type.
     */
    fun getEntryByEntrySimpleList(entrySimpleArray: ArrayList<EntrySimpleObject>, onResult: (ArrayList<Entry>) -> Unit) {
        if (entrySimpleArray.isEmpty()) {
            onResult.invoke(arrayListOf())
            return
        }
        scope.launch {
            var entryId = "("
            entrySimpleArray.forEach {
                entryId += "${if (entryId == "(") "" else ", "}${it.id}"
            }
            entryId += ")"
            val entryMap = getEntryByQueryToHashMap("select * from $TABLE_NAME where $COL_ID in $entryId")
            // keep the order of the given list
            val entries = arrayListOf<Entry>()
            // Walks the input list instead of the map, so the results keep the input order and ids
            // with no row are dropped.
            entrySimpleArray.forEach { simple ->
                entryMap[simple.id]?.let { entries.add(it) }
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(entries)
            }
        }
    }

    /** The entries among ids added from start up to end (the home tab's words of the week). */
    fun getEntriesAddedBetween(ids: List<Int>, start: Long, end: Long): ArrayList<Entry> {
        if (ids.isEmpty()) return arrayListOf()
        // One "?" is bound per id, plus two more for the half-open range start <= date < end. The
        // values are bound as strings, and SQLite converts them to numbers when comparing against
        // the INTEGER columns.
        return getEntryByQuery(
            "select * from $TABLE_NAME where $COL_ID in (${ids.joinToString(",") { "?" }}) and $COL_DATE >= ? and $COL_DATE < ?",
            (ids.map { it.toString() } + start.toString() + end.toString()).toTypedArray()
        )
    }

    /**
     * Builds the practice set from the given ids: ids 3 and 7 first become ("3","7", and
     * removeRange then drops the trailing comma before ")" is added. Rows sort ascending by
     * count_correct minus count_wrong, then by count_correct, then by remember, and the first five
     * are kept, so the weakest-scored words come first.
     */
    fun getEntryByEntrySimpleListForPractice(entrySimpleArray: Array<EntrySimpleObject>): List<Entry> {
        if (entrySimpleArray.isEmpty()) {
            return arrayListOf()
        }
        var entryId = "("
        for (entry in entrySimpleArray) {
            entryId += "\"${entry.id}\","
        }
        entryId = entryId.removeRange(entryId.length - 1, entryId.length) + ")"
        return getEntryByQuery("select * from $TABLE_NAME where $COL_ID in $entryId order by $COL_COUNT_CORRECT - $COL_COUNT_WRONG, $COL_COUNT_CORRECT, $COL_REMEMBER limit 5")
    }

    /**
     * Always returns the same Entry object. When the word is already in the category, nothing is
     * inserted, but the entry still has the id that insertEntryIntoCategory assigned to it.
     */
    suspend fun importEntry(entry: Entry, category: Category, needSaveCategory: Boolean): Entry {
        val entryExist = insertEntryIntoCategory(entry, category, needSaveCategory)
        if (entryExist == null) {
            insertSingle(entry, category)
        }
        return entry
    }

    /**
     * Works as a toggle. If the word is already in the category, it is removed (needDelete) or
     * only an EVENT_CHANGE_NOTEBOOK is posted. Otherwise it is inserted, and onSuccess plus the
     * event run on Main. The removal path reports the passed entry, not the stored one.
     */
    fun insertRemoveEntry(
        entry: Entry,
        category: Category,
        needDelete: Boolean = true,
        onSuccess: (Entry, String) -> Unit
    ) {
        scope.launch {
            val entryExist = insertEntryIntoCategory(entry, category, true)
            if (entryExist != null) {
                if (needDelete) {
                    removeEntryFromCategory(entryExist, category) {
                        onSuccess.invoke(entry, category.name)
                    }
                } else {
                    withContext(Dispatchers.Main){
                        EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
                    }
                }
            } else {
                insertSingle(entry, category).let {
                    withContext(Dispatchers.Main){
                        onSuccess.invoke(it, category.name)
                        // The lists (the notebook tab's count) hear of the word put in, as of one taken out.
                        EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
                    }
                }
            }
        }


    }

    /**
     * Overwrites entry.id with pref.lastEntryId before anything else. It then looks for a stored
     * row with the same word whose id appears in the category text as "\"id\":N,". The colon and
     * the comma pin the exact number, so id 4 does not match "\"id\":14,". It returns the existing
     * row, or null after prepending the new one.
     */
    private fun insertEntryIntoCategory(
        entry: Entry,
        category: Category,
        needSaveCategory: Boolean
    ): Entry? {
        entry.id = pref.lastEntryId
        val entryListOld = category.entry.ifEmpty { "[]" }

        val entryExist = getEntryByQuery("select * from $TABLE_NAME where $COL_WORD = ?", arrayOf(entry.word)).find { _entry ->
            entryListOld.contains("\"id\":" + _entry.id + ",")
        }
        if (entryExist != null) {
            return entryExist
        }
        // Writes the same {"id":N, "type":"T"} text that the removal code searches for. Changing
        // this spacing would stop the replace calls in reomveEntryFromCategorySync and
        // moveEntryToAnotherCategory from finding it.
        val newEntry = "{\"id\":" + entry.id + ", \"type\":\"" + entry.type + "\"}"
        val newEntryList: String = if (entryListOld.trim() == "[]") {
            "[$newEntry]"
        } else {
            // Drops only the leading "[" and keeps the rest, including "]". For example, [{"id":4,
            // "type":"w"}] with new id 9 becomes [{"id":9, "type":"w"}, {"id":4, "type":"w"}].
            val temp = entryListOld.substring(1, entryListOld.length)
            "[$newEntry, $temp"
        }

        category.entry = newEntryList
        // The CSV import passes false and saves the category once after all rows are read. The
        // other callers pass true and save here.
        if (needSaveCategory) {
            historyDatabase.handleCategory.updateCategory(category, null, 2)
        }
        return null
    }

    /** The word form's save of an edited card. */
    fun updateFlashCard(card: Entry, onSaved: (Entry?, String) -> Unit) =
        editEntry(null, card) { entry, _ -> onSaved(entry, historyDatabase.context.getString(R.string.saved)) }

    /** Adds a new card to the notebook; a word the notebook holds already goes to onError. */
    fun insertFlashCard(
        card: Entry, category: Category, needDelete: Boolean,
        onSaved: (Entry?, String) -> Unit, onError: (String) -> Unit
    ) {
        scope.launch {
            // saved stays null when the word is already in the notebook, and that is the case that
            // goes to onError. Both outcomes are reported on Main with a localized message.
            val saved = if (insertEntryIntoCategory(card, category, true) == null) insertSingle(card, category) else null
            withContext(Dispatchers.Main) {
                val context = historyDatabase.context
                if (saved != null) onSaved(saved, context.getString(R.string.added_to_category))
                else onError(context.getString(R.string.entry_already_exist))
            }
        }
    }

    /**
     * Writes with kind 0 off the main thread, then reports the same object and the category name,
     * or "" when no category is given.
     */
    fun editEntry(category: Category?, newEntry: Entry, onSuccess: (Entry, String) -> Unit) {
        scope.launch {
            updateEntry(newEntry, 0)
            withContext(Dispatchers.Main) {
                onSuccess.invoke(newEntry, category?.name ?: "")
            }
        }
    }

    /**
     * Sets dirty = 1 and a fresh update time in seconds on the object itself before writing. The
     * row is matched by id and type. kind is passed on to Entry.toContentValue. Failures are only
     * printed, and the caller gets no signal.
     */
    fun updateEntry(entry: Entry, kind: Int) {
        entry.dirty = 1
        entry.update_timestamp = Converter.getTimesSecond()

        try {
            val whereClause = "$COL_ID = ${entry.id} and $COL_TYPE = \"${entry.type}\""
            write().update(
                    TABLE_NAME,
                    entry.toContentValue(kind),
                    whereClause,
                    null
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Matches on id alone, so rows with that id under every type are removed.
     */
    private fun deleteLocalEntry(entry: Entry) {
        try {
            val whereClause = "$COL_ID = ${entry.id}"
            write().delete(TABLE_NAME, whereClause, null)
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * A soft delete (deleted = 1, written with kind 5) happens only when a profile exists,
     * isSuperr is true, the token is non-empty and the entry has a server_key other than -1. In
     * every other case the row is deleted outright. Soft-deleted rows are the ones
     * getDeletedSyncEntry counts.
     */
    fun deleteEntry(entry: Entry) {
        val userProfile = pref.profile
        if (userProfile != null && userProfile.isSuperr && pref.token.isNotEmpty() && entry.server_key != -1) {
            entry.deleted = 1
            updateEntry(entry, 5)
        } else {
            deleteLocalEntry(entry)
        }
    }

    /**
     * Sets the id, the dirty flag, the update time and, when a category is given, that category's
     * server_key on the entry. The write runs on Dispatchers.IO. pref.lastEntryId and the notebook
     * achievement are updated only when insert does not throw. The entry is returned either way.
     */
    suspend fun insertSingle(entry: Entry, category: Category? = null): Entry {
        entry.id = pref.lastEntryId
        entry.dirty = 1
        entry.update_timestamp = Converter.getTimesSecond()
        category?.let {
            entry.server_key_category = category.server_key
        }
        return withContext(Dispatchers.IO) {
            try {
                write().insert(TABLE_NAME, null, entry.toContentValue())
                pref.lastEntryId = entry.id
                handleAchievement.updateNotebook(1)
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            return@withContext entry
        }
    }

    /**
     * The notebook event is posted from the scope's thread, and only then is onDone invoked on
     * Main.
     */
    fun removeEntryFromCategory(entry: Entry, category: Category, onDone: () -> Unit) {
        scope.launch {
            reomveEntryFromCategorySync(entry, category)
            EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
            withContext(Dispatchers.Main) {
                onDone.invoke()
            }
        }
    }

    /**
     * Runs on the caller's thread. It returns without changes when the id is not in the list.
     * Otherwise it removes the entry's text, saves the category and then deletes the entry, either
     * soft or hard, through deleteEntry.
     */
    fun reomveEntryFromCategorySync(entry: Entry, category: Category) {
        val entryList: String = category.entry
        if (!entryList.contains("\"id\":" + entry.id + ",")) {
            return
        }
        val entrySingle = "{\"id\":" + entry.id + ", \"type\":\"" + entry.type + "\"}"
        val pos = entryList.indexOf(entrySingle, 0)
        // An index of 1 means the entry comes right after "[", so it is removed with the ", " that
        // follows. Otherwise it is removed with the ", " before it. For example, [A, B] loses A to
        // give [B], or loses B to give [A].
        var temp = if (pos <= 1) {
            entryList.replace("$entrySingle, ", "")
        } else entryList.replace(", $entrySingle", "")
        // Covers a lone element: [A] has neither "A, " nor ", A", so this bare replace leaves [].
        temp = temp.replace(entrySingle, "")
        category.entry = temp
        historyDatabase.handleCategory.updateCategory(category, null, 2)

        deleteEntry(entry)
    }

    /**
     * For a profile with isSuperr, the new category's server_key is saved on the entry before the
     * list check, so that write happens even when the check below returns early.
     */
    fun moveEntryToAnotherCategory(
        entry: Entry,
        oldCategory: Category,
        newCategory: Category,
        onDone: () -> Unit
    ) {
        scope.launch {
            val userProfile = pref.profile
            if (userProfile != null && userProfile.isSuperr) {
                entry.server_key_category = newCategory.server_key
                updateEntry(entry, 0)
            }
            val entrySettingJSON = "{\"id\":" + entry.id + ", \"type\":\"" + entry.type + "\"}"
            val entryList: String = oldCategory.entry
            // If the old list lacks the entry, the coroutine ends here without saving either
            // category, posting events or calling onDone.
            if (!entryList.contains("\"id\":" + entry.id + ",")) {
                return@launch
            }
            var temp = entryList
            val pos = temp.indexOf(entrySettingJSON, 0)
            // Uses the same first-or-later removal as reomveEntryFromCategorySync, followed by a
            // bare replace for a lone element.
            temp = if (pos <= 1) {
                temp.replace("$entrySettingJSON, ", "")
            } else temp.replace(", $entrySettingJSON", "")
            temp = temp.replace(entrySettingJSON, "")
            oldCategory.entry = temp
            var newEntryList = newCategory.entry.ifEmpty { "[]" }
            if (!newEntryList.contains("\"id\":" + entry.id + ",")) {
                // Appends to the end of the target list. "[B]" becomes "[B, A]", and "[]" is cut
                // to "[" and becomes "[A]". A target that already holds the id keeps its text
                // unchanged.
                newEntryList = if (newEntryList != "[]") {
                    "${newEntryList.substring(0, newEntryList.length - 1)}, $entrySettingJSON]"
                } else {
                    val tmp = newEntryList.substring(0, newEntryList.length - 1)
                    "$tmp$entrySettingJSON]"
                }
            }
            newCategory.entry = newEntryList
            // Both categories are saved and both get a notebook event. onDone then runs on Main.
            historyDatabase.handleCategory.updateCategory(newCategory, null, 2)
            historyDatabase.handleCategory.updateCategory(oldCategory, null, 2)
            EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, newCategory.name))
            EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, oldCategory.name))
            withContext(Dispatchers.Main) {
                onDone.invoke()
            }
        }

    }

    fun getEntriesByLearningType(type: Int, onDone: (ArrayList<Entry>) -> Unit) {
        var query = "select * from $TABLE_NAME where $COL_REMEMBER = $type"
        // Any type above 3 selects favorites instead of a remember value.
        if (type > 3) query = "select * from $TABLE_NAME where $COL_FAVORITE = 1"

        scope.launch {
            val entries = getEntryByQuery(query)
            withContext(Dispatchers.Main) {
                onDone.invoke(entries)
            }
        }
    }

    /**
     * Counts rows with the given remember value on Dispatchers.IO and returns 0 when the query
     * fails.
     */
    private suspend fun getRememberCount(rememberType: Int): Int {
        return withContext(Dispatchers.IO) {
            var count = 0
            val query = "Select count($COL_ID) from $TABLE_NAME where $COL_REMEMBER = $rememberType"
            try {
                val db = read()
                val cursor = db.rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
                cursor.close()
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }
            return@withContext count
        }
    }

    /**
     * Same as getRememberCount but for favorite = 1, returning 0 on failure.
     */
    private suspend fun getFavoriteCount(): Int {
        return withContext(Dispatchers.IO) {
            var count = 0
            val query = "Select count($COL_ID) from $TABLE_NAME where $COL_FAVORITE = 1"
            try {
                val db = read()
                val cursor = db.rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
                cursor.close()
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }
            return@withContext count
        }
    }

    /**
     * The four counts run one after another on historyDatabase.scope. The callback receives them
     * in the order UNKNOW, NOT_SURE, KNOW, favorites.
     */
    fun getAllRememberTypeCount(onResult: (Int, Int, Int, Int) -> Unit) {
        historyDatabase.scope.launch {
            val unknow = getRememberCount(LockScreenKeys.UNKNOW)
            val disknow = getRememberCount(LockScreenKeys.NOT_SURE)
            val known = getRememberCount(LockScreenKeys.KNOW)
            val favorite = getFavoriteCount()
            withContext(Dispatchers.Main) {
                onResult.invoke(unknow, disknow, known, favorite)
            }
        }
    }


    // Three random entries other than the given one, used as wrong answers
    fun getAnotherAnswerWrong(id: Int, onResult: (ArrayList<Entry>) -> Unit) {
        // Returns fewer than three entries when the table holds fewer than four rows.
        val query =
            "select * from $TABLE_NAME where $COL_ID!=$id order by random() limit 3"
        scope.launch {
            val entries = getEntryByQuery(query)
            withContext(Dispatchers.Main) {
                onResult.invoke(entries)
            }
        }
    }

    /**
     * Matches on both id and type. When no row exists, the callback is never invoked.
     */
    fun getEntryAvailable(entrySimple: EntrySimpleObject, onResult: (Entry) -> Unit) {
        val query =
            "SELECT * FROM $TABLE_NAME WHERE $COL_ID = ${entrySimple.id} AND $COL_TYPE = \"${entrySimple.type}\" limit 1"
        scope.launch {
            getEntryByQuery(query).also { list ->
                withContext(Dispatchers.Main) {
                    list.firstOrNull()?.let { onResult.invoke(it) }
                }
            }
        }
    }

    /**
     * Builds CSV text from the category's entries in query order. Each field is quoted, and any
     * quote inside it is doubled: a meaning of say "hi" is written as "say ""hi""". The whole text
     * is handed to onDone on Main.
     */
    fun exportToCSV(category: Category, onDone: (String) -> Unit) {
        val dbLanguage = pref.dbLanguage
        val dbName = GlobalHelper.getDbName(dbLanguage)
        val dictionaryDatabase = DictionaryDatabase.initDB(historyDatabase.context, dbName)
        val getWordHelper = dictionaryDatabase.getWordHelper
        scope.launch {
            var entryId = "("
            category.entriesSimpleObjectList.forEach {
                entryId += "${if (entryId == "(") "" else ", "}${it.id}"
            }
            entryId += ")"
            // one "word","pinyin","mean" line per entry
            val csv = StringBuilder()
            getEntryByQuery("select * from $TABLE_NAME where $COL_ID in $entryId").forEach { entry ->
                csv.append(listOf(entry.word, entry.pinyin, entry.mean).joinToString(",") { "\"" + it.replace("\"", "\"\"") + "\"" })
                csv.append("\n")
            }
            withContext(Dispatchers.Main) {
                onDone.invoke(csv.toString())
            }
        }
    }

    /**
     * Reads rows of word, pinyin and meaning into the category, adding at most 500 new words. The
     * callback gets a localized status message and whether any row was inserted.
     */
    fun importFromCSVFile(file: File, category: Category, callback: (String, Boolean) -> Unit) {
        scope.launch {
            var logs = historyDatabase.context.getString(R.string.import_data_success)
            var hasImport = false
            try {
                CSVReader(FileReader(file)).use { reader ->
                var nextLine: Array<String?>?
                var numberWordImport = 0
                var hasRow = false

                // also assigns each row to nextLine before the null test. Reading ends at end of
                // file or at the first row that parses to an empty array.
                while (reader.readNext().also { nextLine = it } != null && nextLine!!.isNotEmpty()) {
                    // Rows with fewer than three columns are skipped.
                    if (nextLine!!.size < 3) continue
                    val word =
                        if (nextLine!![0]?.trim()?.isEmpty() == true) null else nextLine!![0]?.trim()
                    val pinyin =
                        if (nextLine!![1]?.trim()?.isEmpty() == true) null else nextLine!![1]?.trim()
                    // A three-column row takes its meaning from column 2. A longer row takes it
                    // from column 3, skipping the column between pinyin and meaning, as in
                    // word,pinyin,x,meaning.
                    val mean =
                        if (nextLine!![if (nextLine!!.size == 3) 2 else 3]?.trim()?.isEmpty() == true) null else nextLine!![if (nextLine!!.size == 3) 2 else 3]?.trim()
                    // Rows with a blank or missing word, pinyin or meaning are skipped and do not
                    // count as readable rows.
                    if (word.isNullOrEmpty() || pinyin.isNullOrEmpty() || mean.isNullOrEmpty()) {
                        continue
                    } else {
                        hasRow = true
                        // The date is set in milliseconds from System.currentTimeMillis() and the
                        // type is "w". The -1 id is replaced inside insertEntryIntoCategory.
                        val entry = Entry(
                                -1,
                                System.currentTimeMillis(),
                                mean,
                                "",
                                pinyin,
                                0,
                                0,
                                "w",
                                word,
                                0
                        )
                        // The limit is checked before each insert, so after 500 new words the next
                        // readable row stops the loop with the limit message. Words already in the
                        // category are not counted.
                        if (numberWordImport >= 500) {
                            logs = historyDatabase.context.getString(R.string.limit_word_notebook)
                            break
                        }
                        // Passing false defers the category save to the single updateCategory call
                        // after the loop.
                        val entryExist = insertEntryIntoCategory(entry, category, false)
                        if (entryExist == null) {
                            insertSingle(entry, category)
                            hasImport = true
                            numberWordImport += 1
                        }
                    }
                }
                // This runs only when the loop finishes without one of the caught exceptions. Rows
                // inserted before such an exception stay in the table.
                // A file with no readable row (word, pinyin and meaning) imports nothing.
                if (!hasRow) logs = historyDatabase.context.getString(R.string.no_data)
                // Saves every id prepended during the loop. This runs even when nothing was
                // imported.
                historyDatabase.handleCategory.updateCategory(category, null, 2)
                }
            } catch (e: IOException) {
                logs = historyDatabase.context.getString(R.string.error_occurred)
            } catch (e: IndexOutOfBoundsException) {
                logs = historyDatabase.context.getString(R.string.error_occurred)
            } catch (e: SQLiteException) {
                logs = historyDatabase.context.getString(R.string.error_occurred)
            }
            withContext(Dispatchers.Main) {
                callback.invoke(logs, hasImport)
            }
        }

    }

    /**
     * Leaves out soft-deleted rows.
     */
    fun getEntryByWord(word: String): ArrayList<Entry> {
        val query = "select * from $TABLE_NAME where $COL_WORD = ? and $COL_DELETED != 1"
        return getEntryByQuery(query, arrayOf(word))
    }

    fun getEntryByWordMean(word: String, mean: String, server_key_category: Int, count: Int): ArrayList<Entry> {
        // The word and meaning are bound as arguments. The category key and the row limit are
        // written straight into the text.
        val query = "select * from $TABLE_NAME where $COL_WORD = ? and $COL_MEAN = ? and $COL_SERVER_KEY_CATEGORY = $server_key_category limit $count"
        return getEntryByQuery(query, arrayOf(word, mean))
    }

    /**
     * Builds an OR of LIKE conditions on the category entry text, one per stored row with this
     * word. For example, id 5 adds: entry like '%"id":5,%'. The count is the size of the list that
     * getCategoryByEntryId returns for that condition, and 0 without a query when the word has no
     * rows.
     */
    fun checkNumCategoryContains(word: String): BookmarkCount {
        val entries = getEntryByWord(word)
        var categoryIdList = ""
        entries.forEach { entry ->
            if (categoryIdList == "") {
                categoryIdList += "entry like '%\"id\":" + entry.id + ",%'"
            } else {
                categoryIdList += " or entry like '%\"id\":" + entry.id + ",%'"
            }
        }
        val size: Int = if (categoryIdList != "") {
            historyDatabase.handleCategory.getCategoryByEntryId(categoryIdList).size
        } else {
            0
        }
        return BookmarkCount(word, size)
    }

    companion object {
        /**
         * These names are used both in the CREATE TABLE statement and in every query, so the
         * schema and the reads change together.
         */
        val TABLE_NAME = "entry"
        val COL_ID = "id"
        val COL_DATE = "date"
        val COL_MEAN = "mean"
        val COL_NOTE = "note"
        val COL_PINYIN = "pinyin"
        val COL_REMEMBER = "remember"
        val COL_FAVORITE = "favorite"
        val COL_TYPE = "type"
        val COL_WORD = "word"
        val COL_COUNT = "count"
        val COL_DIRTY = "dirty"
        val COL_DELETED = "deleted"
        val COL_SYNC_TIMESTAMP = "sync_timestamp"
        val COL_UPDATE_TIMESTAMP = "update_timestamp"
        val COL_SERVER_KEY = "server_key"
        val COL_SERVER_KEY_CATEGORY = "server_key_category"
        val COL_COUNT_CORRECT = "count_correct"
        val COL_COUNT_WRONG = "count_wrong"
    }
}
