/*
 * Applies a notebook entry to a category through the history database's insert-or-remove call. It
 * reports each result through a new EntryExecuteLambda built with the import flag, adapter,
 * context and category.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.EntryCallback

class NotebookEntryCallback(
    private val historyDatabase: HistorySQLiteDatabase,
    private val categoryAdapter: CategoryAdapter,
    private val context: Context
) : EntryCallback {
    /**
     * fromImport is passed through so imported entries update the database without refreshing the
     * list or showing a toast.
     */
    override fun execute(entry: Entry, category: Category, position: Int, fromImport: Boolean) {
        // The third parameter keeps its default value
        historyDatabase.handleEntry.insertRemoveEntry(
            entry,
            category
        ) { resultEntry, message ->
            EntryExecuteLambda(fromImport, categoryAdapter, context, category)(resultEntry, message)
        }
    }
}
