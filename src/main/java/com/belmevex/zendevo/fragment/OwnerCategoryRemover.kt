/*
 * Removes the owned category at the given index from the owner adapter, then has the fragment
 * update the owner list's layout manager.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databinding.FragmentNotebookBinding

class OwnerCategoryRemover(
    private val fragment: NotebookFragment,
    private val index: Int,
    private val binding: FragmentNotebookBinding
) {
    fun run() {
        fragment.ownerCategoryAdapter?.removeAt(index)
        fragment.updateLayoutManager(fragment.ownerCategoryAdapter, binding.rvOwner)
    }
}
