/*
 * Reacts to a new history list by hiding the history recycler when the list is empty, or otherwise
 * showing it and passing the list to the adapter. The analytics list is hidden in both cases.
 */
package com.belmevex.zendevo.fragment

import android.view.View
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databinding.FragmentTranslateBinding

class TranslateHistoryListHandler(
    private val binding: FragmentTranslateBinding,
    private val fragment: TranslateFragment
) :
    Function1<ArrayList<History>, Unit> {
    override fun invoke(histories: ArrayList<History>) {
        if (histories.size == 0)
            binding.rvBottom.visibility = View.GONE
        else {
            binding.rvBottom.visibility = View.VISIBLE
            // An empty list is never forwarded, so the adapter keeps its old rows while hidden.
            fragment.historyAdapter?.replaceData(histories)
        }
        binding.rvAnalytics.visibility = View.GONE
    }
}
