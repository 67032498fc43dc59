/*
 * Maps the sync worker's server records onto notebook (category) and word (entry) rows of
 * history.db, and back. Notebooks are matched by server key, or by name when not yet synced. Words
 * are matched by server key and linked to their notebook through its server key. saveCategory and
 * saveEntry clear the dirty flag and stamp the sync time. Notebook rows are updated by name and
 * word rows by local id. Words of a notebook without a server key are left out of getDirtyNotes
 * until saveNewCategoryIds or completeSync gives them its key.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import android.content.ContentValues
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.history_database.util.HandleEntry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.model.CategoryDto
import com.belmevex.zendevo.model.SyncEntry
import kotlinx.coroutines.runBlocking

/**
 * The user's own notebooks and their words in history.db as SyncNoteWorker syncs them: a row with
 * server key -1 is new, dirty rows are pushed, rows marked deleted are deleted on the server and
 * then here. Server times are in seconds.
 */
class NoteRepository(private val db: HistorySQLiteDatabase) {

    fun getLastSyncTime(table: String): Long {
        // Any argument other than "category" reads the word table.
        val name = if (table == "category") HandleCategory.TABLE else HandleEntry.TABLE_NAME
        // An empty table gives a null maximum, returned as 0.
        return db.read().rawQuery("select max(sync_timestamp) from $name", null).use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else 0L
        }
    }

    /** By server key, else an own notebook of the same name that has not been synced yet. */
    fun findCategory(dto: CategoryDto): Category? {
        // A notebook without a name is not looked up at all. The name fallback only takes a row
        // still at server key -1, so a notebook already linked to another server id is never
        // claimed.
        val name = dto.getName() ?: return null
        return db.handleCategory.getCategoryByServerKey(dto.getId())
            ?: db.handleCategory.getCategoryByName(name)?.takeIf { it.server_key == -1 }
    }

    /**
     * -1 marks "no server notebook" and returns null without a query.
     */
    fun getCategoryByServerId(serverId: Int): Category? =
        if (serverId == -1) null else db.handleCategory.getCategoryByServerKey(serverId)

    fun deleteCategory(serverId: Int) {
        // An unknown server id deletes nothing. Otherwise the notebook's words go first, by local
        // id, then the notebook row itself.
        val category = db.handleCategory.getCategoryByServerKey(serverId) ?: return
        category.entriesSimpleObjectList.forEach {
            db.write().delete(HandleEntry.TABLE_NAME, "${HandleEntry.COL_ID} = ?", arrayOf(it.id.toString()))
        }
        db.write().delete(HandleCategory.TABLE, "${HandleCategory.COL_SERVER_KEY} = ?", arrayOf(serverId.toString()))
    }

    fun updateCategory(dto: CategoryDto, local: Category) {
        // The old name is kept because saveCategory finds the row by name; a local "A" renamed "B"
        // by the server is updated where name = "A".
        val oldName = local.name
        local.name = dto.getName() ?: local.name
        local.server_key = dto.getId()
        saveCategory(local, oldName, dto.getUpdatedTime())
    }

    fun insertCategories(list: List<CategoryDto>) {
        for (dto in list) {
            // New notebooks start with an empty word list and no dirty flag, and both of their
            // times come from the server. A missing name skips the item.
            val category = Category(
                name = dto.getName() ?: continue, date = System.currentTimeMillis(), entry = "[]",
                dirty = 0, sync_timestamp = dto.getUpdatedTime(), update_timestamp = dto.getUpdatedTime(),
                server_key = dto.getId(), type = Category.TYPE_USER_OWNER
            )
            // A notebook whose name already exists locally is not inserted twice.
            if (db.handleCategory.isCategoryExist(category.name)) continue
            db.write().insert(HandleCategory.TABLE, null, category.toContentValue(0))
        }
    }

    /**
     * Words are matched only by server key.
     */
    fun findNote(remote: SyncEntry): Entry? = entries("select * from ${HandleEntry.TABLE_NAME} where ${HandleEntry.COL_SERVER_KEY} = ?", remote.getId().toString()).firstOrNull()

    fun updateNote(remote: SyncEntry, local: Entry) {
        // A null remote field keeps the local value; the other fields always take the server's
        // values.
        local.word = remote.getWord() ?: local.word
        local.pinyin = remote.pinyin ?: local.pinyin
        local.mean = remote.mean ?: local.mean
        local.note = remote.note ?: local.note
        local.server_key = remote.getId()
        local.server_key_category = remote.getCategoryId()
        local.update_timestamp = remote.getUpdatedTime()
        // Saving stamps the server's update time as the sync time and clears the dirty flag.
        saveEntry(local, remote.getUpdatedTime())
    }

    fun moveNote(local: Entry, from: Category, to: Category) {
        // Moving is left to the word handler; the completion callback is empty.
        db.handleEntry.moveEntryToAnotherCategory(local, from, to) {}
    }

    fun deleteNote(local: Entry) {
        // The word is first taken out of its notebook's list, when that notebook is known, and
        // then its row is deleted.
        getCategoryByServerId(local.server_key_category)?.let { db.handleEntry.reomveEntryFromCategorySync(local, it) }
        db.write().delete(HandleEntry.TABLE_NAME, "${HandleEntry.COL_ID} = ?", arrayOf(local.id.toString()))
    }

    /** Each word goes into the notebook that has its server category; words of unknown notebooks wait. */
    fun insertNotes(list: List<SyncEntry>) {
        for (remote in list) {
            // A word whose notebook has no local row is skipped, so it can be inserted on a later
            // run once the notebook exists.
            val category = getCategoryByServerId(remote.getCategoryId()) ?: continue
            // The -1 id is a placeholder; the row's own id comes back in the entry returned by
            // importEntry.
            val entry = Entry(
                -1, System.currentTimeMillis(), remote.mean.orEmpty(), remote.note.orEmpty(), remote.pinyin.orEmpty(),
                0, 0, remote.type ?: "w", remote.getWord() ?: continue
            )
            // importEntry is suspending, so it is run to completion on the calling thread.
            val saved = runBlocking { db.handleEntry.importEntry(entry, category, true) }
            saved.server_key = remote.getId()
            saved.server_key_category = remote.getCategoryId()
            // The server keys are set on the saved entry so the update finds it by its new local
            // id.
            saveEntry(saved, remote.getUpdatedTime())
        }
    }

    /** The own notebooks changed since the last sync; with [deletedOnly] just the deleted ones. */
    fun getDirtyCategories(deletedOnly: Boolean): List<Category> =
        db.handleCategory.getCategorySync(
            "select * from ${HandleCategory.TABLE} where ${HandleCategory.COL_DIRTY} = 1 and ${HandleCategory.COL_TYPE} = ${Category.TYPE_USER_OWNER}" +
                    if (deletedOnly) " and ${HandleCategory.COL_DELETED} = 1" else ""
        )

    /**
     * Removes the local rows by name, for notebooks the server has just deleted.
     */
    fun removeCategories(push: List<Category>) = push.forEach {
        db.write().delete(HandleCategory.TABLE, "${HandleCategory.COL_NAME} = ?", arrayOf(it.name))
    }

    /** The server's ids for new notebooks, in the order they were sent; their words follow. */
    fun saveNewCategoryIds(ids: List<Int>, syncTime: Long, push: List<Category>) {
        // Ids are paired with notebooks by position, and surplus items on either side are dropped;
        // 3 notebooks with 2 ids leave the third unchanged. Each notebook's words then get its new
        // key, so getDirtyNotes starts returning them.
        push.zip(ids).forEach { (category, id) ->
            category.server_key = id
            saveCategory(category, category.name, syncTime)
            category.entriesSimpleObjectList.forEach {
                db.write().update(
                    HandleEntry.TABLE_NAME, ContentValues().apply { put(HandleEntry.COL_SERVER_KEY_CATEGORY, id) },
                    "${HandleEntry.COL_ID} = ?", arrayOf(it.id.toString())
                )
            }
        }
    }

    /**
     * Each notebook is saved under its current name, clearing its dirty flag.
     */
    fun markCategoriesSynced(syncTime: Long, update: List<Category>) = update.forEach { saveCategory(it, it.name, syncTime) }

    /** Changed words of notebooks the server knows. */
    fun getDirtyNotes(): List<Entry> = entries(
        "select * from ${HandleEntry.TABLE_NAME} where ${HandleEntry.COL_DIRTY} = 1 and ${HandleEntry.COL_SERVER_KEY_CATEGORY} != ?", "-1"
    )

    /**
     * Local delete by id, for words the server has removed.
     */
    fun removeNotes(push: List<Entry>) = push.forEach {
        db.write().delete(HandleEntry.TABLE_NAME, "${HandleEntry.COL_ID} = ?", arrayOf(it.id.toString()))
    }

    /**
     * Paired by position like the notebook ids; a word without a matching id keeps its old server
     * key.
     */
    fun saveNewNoteIds(ids: List<Int>, syncTime: Long, push: List<Entry>) = push.zip(ids).forEach { (entry, id) ->
        entry.server_key = id
        saveEntry(entry, syncTime)
    }

    /**
     * Clears the dirty flag and stamps the sync time on each pushed word.
     */
    fun markNotesSynced(syncTime: Long, update: List<Entry>) = update.forEach { saveEntry(it, syncTime) }

    /** After signing out: the own notebooks and their words leave this device. */
    fun clearAll() {
        // Words are deleted notebook by notebook, by local id, before the notebook rows go in a
        // single delete by type.
        db.handleCategory.getAllCategorySync(Category.TYPE_USER_OWNER).forEach { category ->
            category.entriesSimpleObjectList.forEach {
                db.write().delete(HandleEntry.TABLE_NAME, "${HandleEntry.COL_ID} = ?", arrayOf(it.id.toString()))
            }
        }
        db.write().delete(HandleCategory.TABLE, "${HandleCategory.COL_TYPE} = ?", arrayOf(Category.TYPE_USER_OWNER.toString()))
    }

    /** Words added to a synced notebook before it had its server key are marked to go up next time. */
    fun completeSync() {
        // Only notebooks that have a server key are visited.
        db.handleCategory.getAllCategorySync(Category.TYPE_USER_OWNER).filter { it.server_key != -1 }.forEach { category ->
            category.entriesSimpleObjectList.forEach {
                // Only words still at -1 match, so repeated runs leave words that are already
                // linked alone. Setting dirty to 1 lets getDirtyNotes pick them up.
                db.write().update(
                    HandleEntry.TABLE_NAME,
                    ContentValues().apply { put(HandleEntry.COL_SERVER_KEY_CATEGORY, category.server_key); put(HandleEntry.COL_DIRTY, 1) },
                    "${HandleEntry.COL_ID} = ? and ${HandleEntry.COL_SERVER_KEY_CATEGORY} = ?", arrayOf(it.id.toString(), "-1")
                )
            }
        }
    }

    /**
     * The name argument must be the name the row is stored under, which may differ from
     * category.name after a rename.
     */
    private fun saveCategory(category: Category, name: String, syncTime: Long) {
        category.dirty = 0
        category.sync_timestamp = syncTime
        db.write().update(HandleCategory.TABLE, category.toContentValue(0), "${HandleCategory.COL_NAME} = ?", arrayOf(name))
    }

    /**
     * The row is found by local id, so the entry must already have its saved id.
     */
    private fun saveEntry(entry: Entry, syncTime: Long) {
        entry.dirty = 0
        entry.sync_timestamp = syncTime
        db.write().update(HandleEntry.TABLE_NAME, entry.toContentValue(0), "${HandleEntry.COL_ID} = ?", arrayOf(entry.id.toString()))
    }

    /**
     * The cursor is closed by use even when reading a row throws.
     */
    private fun entries(query: String, vararg args: String): List<Entry> =
        db.read().rawQuery(query, args).use { c ->
            val list = ArrayList<Entry>()
            while (c.moveToNext()) list.add(db.handleEntry.getEntryByCursor(c))
            list
        }
}

// The worker reads the rows through these names.
fun Category.getServerId() = server_key
fun Category.getDirty() = dirty
fun Category.getDeleted() = deleted
fun Category.getName() = name
fun Category.getUpdatedTime() = getUpdateTimestamp()
/**
 * Values above 100_000_000_000 are taken as milliseconds and divided by 1000; 1_700_000_000_000
 * gives 1_700_000_000. Smaller values are returned as they are.
 */
fun Category.getCreatedTime() = if (date > 100_000_000_000) date / 1000 else date
fun Entry.getServerId() = server_key
fun Entry.getCategoryId() = server_key_category
fun Entry.getDeleted() = deleted
fun Entry.getNote() = note
fun Entry.getWord() = word
fun Entry.getPinyin() = pinyin
fun Entry.getMean() = mean
fun Entry.getType() = type
/**
 * 1 when the word has no unsynced change, 0 when it is dirty.
 */
fun Entry.getSynced() = if (dirty == 0) 1 else 0
fun Entry.getUpdatedTime() = updateTimestamp
/**
 * Same millisecond-to-second rule as for notebooks.
 */
fun Entry.getCreatedTime() = if (date > 100_000_000_000) date / 1000 else date
fun Entry.getPriority() = favorite
fun Entry.getDict() = kind
