/*
 * Loads the full entries for a list of simple entry objects with one IN query, then passes them to
 * a callback on the main thread in the input list's order.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun getEntryByEntrySimpleListBlock(
    entrySimpleArray: ArrayList<EntrySimpleObject>,
    handleEntry: HandleEntry,
    onResult: (list: ArrayList<Entry>) -> Unit
) {
    // Ids are quoted and comma-joined, so ids 3 and 7 give ("3","7", until the trailing comma is
    // dropped; null ids are skipped.
    var query = "("
    entrySimpleArray.forEach {
        if (it?.id != null) query += "\"${it.id}\","
    }
    // drop the trailing comma before closing the id list
    query = query.removeRange(query.length - 1, query.length)
        .toString() + ")"
    val queryEntry =
        "select * from ${HandleEntry.TABLE_NAME} where ${HandleEntry.COL_ID} in $query"
    val oxfordHashMap = handleEntry.getEntryByQueryToHashMap(queryEntry)
    val entryList: ArrayList<Entry> = ArrayList()
    // Walking the input, not the map, keeps the caller's order and leaves out ids the query did
    // not return.
    entrySimpleArray.forEach {
        if (it?.id != null && oxfordHashMap.containsKey(it.id)) {
            val entry = oxfordHashMap[it.id] ?: return@forEach
            entryList.add(entry)
        }
    }
    withContext(Dispatchers.Main) {
        onResult(entryList)
    }
}
