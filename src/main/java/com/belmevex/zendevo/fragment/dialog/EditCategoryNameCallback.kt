/*
 * Applies a new name to a category in memory once a rename has succeeded, redraws the whole
 * category list and posts a SYNC_NOTE event on the default EventBus.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

class EditCategoryNameCallback(
    private val category: Category,
    private val newName: String,
    private val categoryAdapter: CategoryAdapter,
) : () -> Unit {
    override fun invoke() {
        category.name = newName
        categoryAdapter.notifyDataSetChanged()
        EventBus.getDefault()
            .post(EventState.SYNC_NOTE)
    }
}
