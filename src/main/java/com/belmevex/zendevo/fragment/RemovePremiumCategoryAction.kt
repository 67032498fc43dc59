/*
 * Removes the category at index from the fragment's premium adapter, then passes that adapter and
 * rvPremium to updateLayoutManager, which runs even when the adapter is null.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databinding.FragmentNotebookBinding

class RemovePremiumCategoryAction(
    private val fragment: NotebookFragment,
    private val index: Int,
    private val binding: FragmentNotebookBinding
) : () -> Unit {
    override fun invoke() {
        fragment.premiumCategoryAdapter?.removeAt(index)
        fragment.updateLayoutManager(fragment.premiumCategoryAdapter, binding.rvPremium)
    }
}
