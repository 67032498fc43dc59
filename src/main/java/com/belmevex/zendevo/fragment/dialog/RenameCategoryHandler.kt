/*
 * Handles a name typed for a category. It puts the name on a copy and asks the database to edit
 * the category. On success, EditCategoryNameCallback renames the original object in memory; on
 * failure, ShowNameErrorToast shows the message.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category

class RenameCategoryHandler(
    private val category: Category,
    private val bsdf: SimpleListBSDF,
    private val categoryAdapter: CategoryAdapter,
) : (String) -> Boolean {
    override fun invoke(str: String): Boolean {
        val newCategory = category.copy()
        newCategory.name = str
        bsdf.historyDatabase?.handleCategory?.editCategory(category = category,
            newCategory = newCategory,
            onFailure = ShowNameErrorToast(bsdf),
            onSuccess = EditCategoryNameCallback(category, str, categoryAdapter))
        // Returns true even when there is no database and before the edit's outcome is known.
        return true
    }
}
