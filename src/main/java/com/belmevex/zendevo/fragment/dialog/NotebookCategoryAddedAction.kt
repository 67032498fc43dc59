/*
 * After a category add, reloads all categories and hands them to NotebookCategoriesLoadedAction,
 * built on the same dialog, list and adapter.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category

internal class NotebookCategoryAddedAction(
    private val bsdf: SimpleListBSDF,
    private val listCategory: ArrayList<Category>,
    private val categoryAdapter: CategoryAdapter
) : (Category?) -> Unit {
    override fun invoke(category: Category?) {
      // The added category itself is ignored; nothing reloads if the database or category handler
      // is null.
      bsdf.historyDatabase?.handleCategory?.getAllCategory {
          NotebookCategoriesLoadedAction(
              bsdf,
              listCategory,
              categoryAdapter
          )(it)
      }
    }
}
