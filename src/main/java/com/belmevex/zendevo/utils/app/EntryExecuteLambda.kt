/*
 * Reacts to an entry being inserted into or removed from a category. Outside imports, it refreshes
 * the category list and shows a short toast.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import android.widget.Toast
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry

internal class EntryExecuteLambda(
    private val fromImport: Boolean,
    private val categoryAdapter: CategoryAdapter,
    private val context: Context,
    private val category: Category
) : ((Entry?, String) -> Unit) {

    override fun invoke(entry: Entry?, message: String) {
        if (fromImport) return
        categoryAdapter.notifyDataSetChanged()
        entry?.let {
            // The message is a format string filled with the word and then the category name. A
            // null entry shows the message as it is.
            val content = String.format(message, it.word, category.name)
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        } ?: run {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
