/*
 * On tab selection, rewrites every tab title with the false-flag variant, then gives the selected
 * tab the true-flag title; unselect and reselect do nothing.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databinding.FragmentHomeBinding
import com.google.android.material.tabs.TabLayout

internal class HomeFragmentViewPagerTabListener(private val binding: FragmentHomeBinding, private val fragment: HomeFragment) : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>  {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Resetting all tabs first makes the previously selected tab lose its selected-state
        // title.
        for (i in 0..<binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(i)?.text =
                fragment.adapter.getPageTitleString(i, false)
        }
        // The position comes from the tab layout, not from tab, which may be null.
        tab?.text =
            fragment.adapter.getPageTitleString(binding.tabLayout.selectedTabPosition, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
