/*
 * Filters the notebook list as the user types, passing each new query and the sheet's
 * currentTempCategories to searchText. Submitting does nothing further. It implements both the
 * platform and the AppCompat query listener interfaces, so it can serve either kind of SearchView.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.SearchView
import com.belmevex.zendevo.adapter.CategoryAdapter

class SearchQueryListener(
    private val bsdf: SimpleListBSDF,
    private val categoryAdapter: CategoryAdapter) :
    SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = true

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            bsdf.searchText(it, categoryAdapter, bsdf.currentTempCategories)
            return true
        }
        return false
    }
}
