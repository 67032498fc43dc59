/*
 * Applies search results: a non-empty list replaces the adapter data and hides the placeholder,
 * and an empty one shows it.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category

internal class SearchResultsApplier(
    private val results: ArrayList<Category>,
    private val categoryAdapter: CategoryAdapter,
    private val bsdf: SimpleListBSDF
) {
    suspend fun update() {
        if (results.isNotEmpty()) {
          categoryAdapter.replaceData(results)
          bsdf.activePlaceHolder(false)
        } else {
          bsdf.activePlaceHolder()
        }
      // Set in both branches, so the next query may run.
      bsdf.canQueryNext = true
    }
}
