/*
 * Puts newCategory at index in the fragment's free adapter through replaceAt, and does nothing
 * when that adapter is null.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.Category

class ReplaceFreeCategoryAction(
    private val fragment: NotebookFragment,
    private val index: Int,
    private val newCategory: Category
) : () -> Unit {
    override fun invoke() {
        fragment.freeCategoryAdapter?.replaceAt(index, newCategory)
    }
}
