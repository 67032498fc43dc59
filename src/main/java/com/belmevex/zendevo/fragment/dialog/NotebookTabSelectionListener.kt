/*
 * Keeps the notebook list in step with the tab bar: selecting a tab reloads its content, and
 * leaving a tab ends adapter edit mode.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.google.android.material.tabs.TabLayout

class NotebookTabSelectionListener internal constructor(
    private val categoryAdapter: CategoryAdapter,
    private val bsdf: SimpleListBSDF,
    private val categoryList: ArrayList<Category>
) : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
      if (categoryAdapter.isEditing) categoryAdapter.changeMode()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Reads the tab bar's selected position instead of the passed tab, which may be null.
        bsdf.selectTabNotebook(
      bsdf.binding!!.tabLayout.selectedTabPosition,
            categoryList,
            categoryAdapter
        )
    }
}
