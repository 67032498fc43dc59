/*
 * Renames a category: the handler gets the original and an edited copy, and on success the
 * original takes the new name, a notebook update event is posted and the follow-up runs.
 */
package com.belmevex.zendevo.fragment

import android.widget.Toast
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

class EditCategoryAction(
    private val category: Category, 
    private val fragment: NotebookFragment,
    private val function: () -> Unit
) : (String) -> Boolean {
    override fun invoke(name: String): Boolean {
        // The rename goes through a copy, so category keeps its old name unless the edit succeeds.
        val copy = category.copy()
        copy.name = name
        fragment.handleCategory?.editCategory(category, copy, {
            category.name = name
            EventBus.getDefault().post(EventState.REQUEST_UPDATE_NOTEBOOK)
            function.invoke()
        }, { message: String ->
            fragment.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        })
        // Always returns true, whatever the edit's outcome, because the result arrives later
        // through the callbacks.
        return true
    }
}
