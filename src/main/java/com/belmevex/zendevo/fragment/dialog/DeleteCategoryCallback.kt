/*
 * Removes one notebook category when run. It finds the category's position in the shared list and
 * drops it, then reselects the current tab so the adapter shows the shorter list. It then deletes
 * the category from the history database and posts a sync event. If no categories remain, it
 * switches the sheet to its empty placeholder. The list and adapter are shared with the
 * SimpleListBSDF that owns the binding, so the sheet's view must still exist when execute is
 * called.
 */
package com.belmevex.zendevo.fragment.dialog

import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.CategoryAdapter
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class DeleteCategoryCallback(
    private val bsdf: SimpleListBSDF,
    private val category: Category,
    private val listCategory: ArrayList<Category>,
    private val categoryAdapter: CategoryAdapter,
) : VoidCallback {
    override fun execute() {
        // getRealPosition is an extension declared inside SimpleListBSDF, so it can only be called
        // with bsdf in scope as a receiver.
        val index = with(bsdf) { category.getRealPosition(listCategory) }
        listCategory.removeAt(index)
        // Reusing the selected tab position makes selectTabNotebook refresh the same tab from the
        // updated list rather than move to another one.
        bsdf.binding!!.tabLayout.selectedTabPosition.let {
            bsdf.selectTabNotebook(it, listCategory, categoryAdapter)
        }
        bsdf.historyDatabase?.handleCategory?.deleteCategory(category = category)

        // The empty state is set up only when the last category has just been removed.
        if (listCategory.size == 0) {
            bsdf.binding!!.let { binding ->
                binding.placeHolder.visibility = View.VISIBLE
                binding.rvNotebooks.visibility = View.GONE
                binding.tvEditNotebook.visibility = View.GONE
                binding.tvEditNotebook.setImageResource(R.drawable.ic_add_black_24dp)
                binding.tvAddNotebook.visibility = View.VISIBLE
                Glide.with(bsdf)
                    .load(R.drawable.empty)
                    .into(binding.ivPlaceHolder)
                binding.tvPlaceHolder.text = bsdf.resources.getString(R.string.no_notebook)
                binding.tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                binding.tvHolderHint.visibility = View.VISIBLE
                binding.tvHolderHint.text = bsdf.resources.getString(R.string.hint_notebook)
            }
        }
        // The event is posted after both the in-memory and the database removal, whether or not
        // the list became empty.
        EventBus.getDefault().post(EventState.SYNC_NOTE)
    }
}
