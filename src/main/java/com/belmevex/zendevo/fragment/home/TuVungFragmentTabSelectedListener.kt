/*
 * Tab listener that switches the top-comment adapter among day, week and month lists according to
 * the position of the selected tab.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.top_comments.TopCommentAdapter
import com.google.android.material.tabs.TabLayout

class TuVungFragmentTabSelectedListener(
    private val adapter: TopCommentAdapter
) : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Positions 0, 1 and 2 map to day, week and month, and any other position falls back to
        // day.
        when (tab!!.position) {
            0 -> adapter.switchToList("day")
            1 -> adapter.switchToList("week")
            2 -> adapter.switchToList("month")
            else -> adapter.switchToList("day")
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
