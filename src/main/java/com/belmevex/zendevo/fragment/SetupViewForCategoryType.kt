/*
 * Fills the notebook screen's three category sections from the given lists. The sections are
 * self-created, free and premium, and each is set up with its title string, RecyclerView, adapter
 * and see-more view. It then wires the edit button and updates the fragment's query and
 * placeholder state.
 */
package com.belmevex.zendevo.fragment

import android.view.View

import androidx.core.content.ContextCompat

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category

import java.util.ArrayList

class SetupViewForCategoryType(
    private val fragment: NotebookFragment,
    private val ownerCategoryList: ArrayList<Category>,
    private val freeCategoryList: ArrayList<Category>,
    private val premiumCategoryList: ArrayList<Category>
) : () -> Unit {
    override fun invoke() {
        // Returns before touching any view when isSafe() is false or the binding is null.
        if (!fragment.isSafe()) return
        val binding = fragment.binding ?: return
        // Sections are set up in the order owner, free, premium. A null adapter returns at that
        // point, so the later sections, the edit listener and the final state updates are skipped.
        fragment.setupPagerNoteBook(
            fragment.getString(R.string.self_created),
            ownerCategoryList,
            binding.rvOwner,
            fragment.ownerCategoryAdapter ?: return,
            binding.tvSeeMoreOwner
        )
        fragment.setupPagerNoteBook(
            fragment.getString(R.string.free),
            freeCategoryList,
            binding.rvFree,
            fragment.freeCategoryAdapter ?: return,
            binding.tvSeeMoreFree
        )
        fragment.setupPagerNoteBook(
            fragment.getString(R.string.premium),
            premiumCategoryList,
            binding.rvPremium,
            fragment.premiumCategoryAdapter ?: return,
            binding.tvSeeMorePremium
        )
        // Each tap logs a track event and calls changeMode on every non-null adapter, so the three
        // sections switch editing mode together.
        binding.tvEditNotebook.setOnClickListener { v: View? ->
            fragment.track("note", "edit", "category")
            fragment.ownerCategoryAdapter?.changeMode()
            fragment.freeCategoryAdapter?.changeMode()
            fragment.premiumCategoryAdapter?.changeMode()
            // The icon follows the editing state of the owner adapter
            fragment.context?.let { ctx ->
                if (fragment.ownerCategoryAdapter?.isEditing == true) {
                    binding.tvEditNotebook.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.ic_baseline_check_24
                        )
                    )
                } else {
                    binding.tvEditNotebook.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.ic_edit_black_24dp
                        )
                    )
                }
            }
        }
        // This is reached only when all three adapters exist.
        fragment.isQueryNext = true
        fragment.showHidePlaceholder(false)
    }
}
