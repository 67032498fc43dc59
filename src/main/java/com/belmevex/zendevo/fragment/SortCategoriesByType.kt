/*
 * Appends categories to three caller-supplied lists by type, without clearing them first, then
 * builds SetupViewForCategoryType on the main dispatcher and invokes it.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.Category
import java.util.ConcurrentModificationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sortCategoriesByType(
    listCategory: ArrayList<Category>,
    ownerCategoryList: ArrayList<Category>,
    freeCategoryList: ArrayList<Category>,
    premiumCategoryList: ArrayList<Category>,
    fragment: NotebookFragment
) {
    // A ConcurrentModificationException during the loop ends sorting silently, and the lists keep
    // whatever was added before it.
    try {
        listCategory.forEach { category ->
            // 0 = owned, 1 = free, 2 = premium; other types are skipped
            when (category.type) {
                0 -> ownerCategoryList.add(category)
                1 -> freeCategoryList.add(category)
                2 -> premiumCategoryList.add(category)
            }
        }
    } catch (e: ConcurrentModificationException) {
    }

    // View setup runs on the main thread, after sorting finishes.
    withContext(Dispatchers.Main) {
        SetupViewForCategoryType(fragment, ownerCategoryList, freeCategoryList, premiumCategoryList)()
    }
}
