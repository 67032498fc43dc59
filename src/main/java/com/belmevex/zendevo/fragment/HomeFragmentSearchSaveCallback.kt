/*
 * Records the current search query in history, tagged by language and the selected pager page,
 * then pushes it onto the fragment's stack and triggers interval ads. Nothing happens unless the
 * fragment reports isSafe.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databinding.FragmentHomeBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.GlobalHelper

internal class HomeFragmentSearchSaveCallback(private val binding: FragmentHomeBinding, private val fragment: HomeFragment) : VoidCallback {
    override fun execute() {
        if (binding.searchView != null && fragment.isSafe()) {
            val text = binding.searchView.query.toString().trim()
            // Blank queries and a missing history handler skip only the insert; the push and ads
            // below still run.
            if (text.isNotEmpty() && fragment.historyDatabase?.handleHistory != null) {
                // Any dbLanguage other than "en", including a null pref, picks the Vi table; both
                // tables are indexed by the current pager page.
                val type = if (fragment.pref?.dbLanguage != "en") GlobalHelper.historyTypeVi[binding.vpContent.currentItem] else GlobalHelper.historyTypeEn[binding.vpContent.currentItem]
                val history = History(text, System.currentTimeMillis(), type)
                fragment.historyDatabase?.handleHistory?.insertHistory(history)
            }
            fragment.pushToStack(text)
            fragment.adsInterval?.showIntervalAds()
        }
    }
}
