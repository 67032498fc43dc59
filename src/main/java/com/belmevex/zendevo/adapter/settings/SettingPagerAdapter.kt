/*
 * Pages through a fixed list of fragments and titles each page with the label at the same index,
 * so only the visible page is resumed.
 */
package com.belmevex.zendevo.adapter.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SettingPagerAdapter(
        fm: FragmentManager,
        private val fragmentList: ArrayList<Fragment>,
        private val labelList: ArrayList<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * labelList needs an entry for every fragment index, because getCount counts only
     * fragmentList.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return labelList[position]
    }

}
