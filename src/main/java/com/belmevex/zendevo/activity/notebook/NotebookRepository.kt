package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.history_database.util.HandleEntry
import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

// The newer notebook screens' names for the history.db notebooks (HandleCategory) and their
// entries (HandleEntry): the same tables, under the calls those screens make.

/**
 * The notebooks of one kind (0 own, 1 free, 2 advanced), in the order the sort sheet chose. The
 * offered notebooks that are not stored yet (a new user's) are inserted first, as the notebook
 * tab's first opening does.
 */
fun HandleCategory.getCategories(kind: Int, onResult: (ArrayList<CardCategory>) -> Unit) {
    val pref = PrefHelper(historyDatabase.context, "PREF_ZENDEVO")
    val offered = if (kind == 0) emptyArray() else NotebookHSKHelper.offeredNotebooks(historyDatabase.context, pref, pref.dbLanguage)
    if (offered.isNotEmpty()) {
        insertCategories(offered, { getCategories(kind, onResult) }, { getCategories(kind, onResult) }, 1, isImport = true)
        return
    }
    getAllCategory(kind) { list ->
        val ascending = AppPreferences(historyDatabase.context, "PREF_ZENDEVO").isSortAscending()
        onResult(if (ascending) ArrayList(list.sortedBy { it.date }) else list)
    }
}

/** Adds a user's notebook; a refused name (taken, HSK or TOCFL) is told to [onFailure]. The list hears EVENT_ADD_NOTE_BOOK. */
fun HandleCategory.addCategory(name: String, isNew: Boolean, onSuccess: () -> Unit, onFailure: (String) -> Unit) =
    insertCategories(arrayOf(name), { onSuccess() }, onFailure, 0, isImport = !isNew, needToCallSuccess = true)

fun HandleCategory.deleteCategories(categories: List<CardCategory>) =
    deleteCategories(categories.toTypedArray(), {}, {})

/** Renames [old] as [renamed]; the lists hear EVENT_CHANGE_NOTEBOOK, the notebook tab (as its own rename) REQUEST_UPDATE_NOTEBOOK. */
fun HandleCategory.updateCategory(old: CardCategory, renamed: CardCategory, onSuccess: () -> Unit, onFailure: (String) -> Unit) =
    editCategory(old, renamed, {
        onSuccess()
        EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, renamed.name))
        EventBus.getDefault().post(EventState.REQUEST_UPDATE_NOTEBOOK)
    }, onFailure)

/** The stored notebook of that kind and name, or null. */
fun HandleCategory.findCategory(kind: Int, name: String, onResult: (CardCategory?) -> Unit) =
    getAllEntryInCategory(name) { onResult(it?.takeIf { found -> found.type == kind }) }

/** The entries of these ids (as strings), on the main thread. */
fun HandleEntry.getEntries(ids: List<String>, onResult: (List<Entry>) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        val entries = ids.mapNotNull { it.toIntOrNull() }.distinct().chunked(500).flatMap { chunk ->
            val cursor = read().rawQuery(
                "SELECT * FROM ${HandleEntry.TABLE_NAME} WHERE ${HandleEntry.COL_ID} IN (${chunk.joinToString(",") { "?" }})",
                chunk.map { it.toString() }.toTypedArray()
            )
            val found = ArrayList<Entry>()
            cursor.use { while (it.moveToNext()) found.add(getEntryByCursor(it)) }
            found
        }
        withContext(Dispatchers.Main) { onResult(entries) }
    }
}

/** Deleted entries whose deletion the server has not had yet (of one notebook's key, or of all). */
fun HandleEntry.countUnsynced(serverKeyCategory: Int?): Int {
    val where = "${HandleEntry.COL_DELETED} = 1 AND ${HandleEntry.COL_DIRTY} = 1" +
            if (serverKeyCategory != null) " AND ${HandleEntry.COL_SERVER_KEY_CATEGORY} = ?" else ""
    return read().rawQuery("SELECT count(*) FROM ${HandleEntry.TABLE_NAME} WHERE $where",
        serverKeyCategory?.let { arrayOf(it.toString()) }).use { if (it.moveToFirst()) it.getInt(0) else 0 }
}

/** The notebook list's order: oldest first when true (the sort sheet), newest first by default. */
fun AppPreferences.isSortAscending(): Boolean = sharedPreferences.getBoolean("NOTEBOOK_SORT_ASCENDING", false)

fun AppPreferences.setSortAscending(value: Boolean) =
    sharedPreferences.edit().putBoolean("NOTEBOOK_SORT_ASCENDING", value).apply()

/** The notebooks' words of one kind (w, k, g, e), on the calling thread. */
fun HandleEntry.getEntriesByType(type: String): List<Entry> {
    val entries = arrayListOf<Entry>()
    read().rawQuery("SELECT * FROM ${HandleEntry.TABLE_NAME} WHERE ${HandleEntry.COL_TYPE} = ? AND ${HandleEntry.COL_DELETED} = 0", arrayOf(type)).use { cursor ->
        while (cursor.moveToNext()) entries.add(getEntryByCursor(cursor))
    }
    return entries
}

/** How many of the notebooks' words are of each kind (w, k, g, e), on the calling thread. */
fun HandleEntry.countByType(type: String): Int =
    read().rawQuery("SELECT COUNT(*) FROM ${HandleEntry.TABLE_NAME} WHERE ${HandleEntry.COL_TYPE} = ? AND ${HandleEntry.COL_DELETED} = 0", arrayOf(type)).use { cursor ->
        if (cursor.moveToFirst()) cursor.getInt(0) else 0
    }

/** The entries of a remember type (0 not learnt, 1 remembered, 2 not sure, 3 forgotten), with that type. */
fun HandleEntry.getRememberEntries(type: Int, onResult: (Int, List<Entry>) -> Unit) =
    getEntriesByLearningType(type) { onResult(type, it) }
