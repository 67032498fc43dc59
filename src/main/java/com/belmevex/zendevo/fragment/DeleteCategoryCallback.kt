/*
 * Runs when a category delete is confirmed: logs a tracking event, cancels the fragment's running
 * job, asks the category handler to delete, then always runs the follow-up function.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.listener.VoidCallback

class DeleteCategoryCallback(
    private val fragment: NotebookFragment,
    private val category: Category,
    private val function: () -> Unit
): VoidCallback {
    override fun execute() {
        fragment.track("note", "delete", "category")
        fragment.job?.cancel()
        fragment.handleCategory?.deleteCategory(category)
        function.invoke()
    }
}
