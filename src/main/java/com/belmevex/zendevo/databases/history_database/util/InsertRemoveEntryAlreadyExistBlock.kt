/*
 * Shows a long toast using the history database's context, built from the entry_already_exist
 * format string with the entry's word and the category name as its two arguments.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry

private suspend fun insertRemoveEntryAlreadyExistBlock(
    handleEntry: HandleEntry,
    entry: Entry,
    category: Category
) {
    val message = String.format(
        handleEntry.historyDatabase.context.getString(R.string.entry_already_exist),
        entry.word,
        category.name
    )
    Toast.makeText(handleEntry.historyDatabase.context, message, Toast.LENGTH_LONG).show()
}
