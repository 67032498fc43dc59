/*
 * Marks the notebook fragment for refresh after a category is added, but only when its list was
 * empty or the add came from an import.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.Category

class CategoryAddedCallback(private val fragment: NotebookFragment, private val isImport: Boolean) : (Category?) -> Unit{
    override fun invoke(category: Category?) {
        if (fragment.listCategory.isEmpty() || isImport == true)
            fragment.needToRefresh = true
    }
}
