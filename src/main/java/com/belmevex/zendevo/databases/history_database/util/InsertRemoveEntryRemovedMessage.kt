/*
 * Returns a function that, when run, fills the removed_entry_from_group format string with the
 * entry's word and category name and passes it to onSuccess with a null entry.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry

private fun insertRemoveEntryRemovedMessage(
    handleEntry: HandleEntry,
    entry: Entry,
    category: Category,
    onSuccess: (entry: Entry?, message: String) -> Unit
) = {
    val message = String.format(
        handleEntry.historyDatabase.context.getString(R.string.removed_entry_from_group),
        entry.word,
        category.name
    )
    onSuccess(null, message)
}
