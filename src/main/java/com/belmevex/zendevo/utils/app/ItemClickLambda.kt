/*
 * Handles a category click by sending the shared entry and that category to the notebook entry
 * callback.
 */
package com.belmevex.zendevo.utils.app

import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import kotlin.jvm.internal.Ref

internal class ItemClickLambda(
    private val entry: Ref.ObjectRef<Entry?>,
    private val entryCallback: NotebookEntryCallback
) : ((com.belmevex.zendevo.databases.history_database.model.Category) -> Unit) {

    override fun invoke(category: Category) {
        // The entry is read at click time, so a null entry ignores the click.
        entry.element?.let { entry ->
            entryCallback.execute(entry, category, 0, false)
        }

    }
}
