/*
 * Switches the notebook header into search mode: the label area drops to zero weight and the
 * search view takes the full weight. The search icon is hidden, and the search view opens empty,
 * expanded and focused, with a hint and the soft keyboard.
 */
package com.belmevex.zendevo.fragment

import android.view.View
import android.widget.LinearLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.FragmentNotebookBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.ApplicationUtils

class SearchModeCallback(
    private val binding: FragmentNotebookBinding,
    private val fragment: NotebookFragment
) : VoidCallback {
    override fun execute() {
        // Both casts require the views' layout params to be LinearLayout params; otherwise a
        // ClassCastException is thrown.
        binding.layoutLabel.layoutParams =
            (binding.layoutLabel.layoutParams as LinearLayout.LayoutParams).apply { this.weight = 0f }
        binding.searchView.layoutParams =
            (binding.searchView.layoutParams as LinearLayout.LayoutParams).apply { this.weight = 1f }
        binding.imgSearch.visibility = View.GONE
        binding.searchView.setQuery("", false)
        binding.searchView.requestFocusFromTouch()
        binding.searchView.queryHint = fragment.getString(R.string.search)
        binding.searchView.isIconified = false
        fragment.context?.let { ApplicationUtils.showSoftKeyboard(it, binding.searchView) }
    }
}
