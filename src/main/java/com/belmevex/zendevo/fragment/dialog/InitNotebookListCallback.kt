/*
 * Loads the categories it receives into the shared list and wires up the notebook sheet's
 * controls. It builds the tabs, then sets click handlers for edit mode and for adding a notebook,
 * followed by the search image, close and query listeners. If the sheet has no history database,
 * invoke returns after the add button is set up, so none of the search listeners are attached.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.LinearLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.util.NotebookHSKHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import java.util.ArrayList

class InitNotebookListCallback(
    private val listCategory: ArrayList<Category>,
    private val bsdf: SimpleListBSDF,
    private val categoryAdapter: CategoryAdapter,
    private val addCategoryCallback: (Array<String>, Int, Boolean) -> Unit,
) : (ArrayList<Category>) -> Unit {
    override fun invoke(categories: ArrayList<Category>) {
        // Clearing and refilling in place, rather than replacing the list, keeps the same object
        // that bsdf, the adapter and the other callbacks already hold.
        listCategory.clear()
        listCategory.addAll(categories)
        bsdf.setupTabLayout(categoryAdapter, listCategory)

        bsdf.binding!!.let { binding ->
            binding.tvEditNotebook.setOnClickListener {
                categoryAdapter.changeMode()
                // The icon follows the mode just toggled: a check mark while editing, the edit
                // pencil otherwise.
                if (categoryAdapter.isEditing) {
                    bsdf.binding!!.tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                } else {
                    bsdf.binding!!.tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                }
            }
            binding.tvAddNotebook.visibility = View.VISIBLE
            binding.tvAddNotebook.setOnClickListener {
                bsdf.showCreateNotebookDialog(addCategoryCallback)
            }

            // Without a database the search controls are left unset
            NotebookHSKHelper(bsdf,
                addCategoryCallback,
                bsdf.historyDatabase ?: return)

            binding.imgSearch.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, ResetLabelLayoutCallback(bsdf), 0.96f)
            }

            binding.searchView.setOnCloseListener {
                // These weights undo ResetLabelLayoutCallback: 1 and 0 give the label the free
                // width of the row and shrink the search view back.
                val labelParams = bsdf.binding!!.layoutLabel.layoutParams as LinearLayout.LayoutParams
                labelParams.weight = 1f
                bsdf.binding!!.layoutLabel.layoutParams = labelParams
                val searchParams = bsdf.binding!!.searchView.layoutParams as LinearLayout.LayoutParams
                searchParams.weight = 0f
                bsdf.binding!!.searchView.layoutParams = searchParams
                bsdf.binding!!.imgSearch.visibility = View.VISIBLE
                bsdf.context?.let { context ->
                    ApplicationUtils.hideKeyboardFrom(context, bsdf.binding!!.searchView)
                }
                // Returning true tells SearchView the close was handled, so its own default close
                // handling is skipped.
                true
            }

            binding.searchView.setOnQueryTextListener(SearchQueryListener(bsdf, categoryAdapter))
        }
    }
}
