/*
 * Replaces the shared category list with a fresh one and refreshes the sheet around it. It
 * reselects the current tab, scrolls to the top, hides the placeholder, and shows the list
 * together with its edit and add buttons. If the sheet's binding is null, nothing happens at all.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import java.util.ArrayList

class NotebookListUpdateCallback(
    private val bsdf: SimpleListBSDF,
    private val listCategory: ArrayList<Category>,
    private val categoryAdapter: CategoryAdapter,
) : (ArrayList<Category>) -> Unit {
    override fun invoke(categories: ArrayList<Category>) {
        bsdf.binding?.let { binding ->
            listCategory.clear()
            listCategory.addAll(categories)
            val currentTab = binding.tabLayout.selectedTabPosition
            bsdf.selectTabNotebook(
                position = currentTab,
                categoryList = listCategory,
                categoryAdapter = categoryAdapter,
            )

            binding.rvNotebooks.smoothScrollToPosition(0)
            binding.placeHolder.visibility = View.GONE
            binding.rvNotebooks.visibility = View.VISIBLE

            // The icon is matched to the adapter's current mode, so a refresh during editing keeps
            // the check mark.
            if (categoryAdapter.isEditing) {
                binding.tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
            } else binding.tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)

            binding.tvAddNotebook.setImageResource(R.drawable.ic_add_black_24dp)
            binding.tvEditNotebook.visibility = View.VISIBLE
            binding.tvAddNotebook.visibility = View.VISIBLE
        }
    }
}
