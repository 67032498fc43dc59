/*
 * Serves a fixed, caller-supplied list of fragments as pager pages: position i returns the i-th
 * fragment, and the page count is the list size.
 */
package com.belmevex.zendevo.lockscreen.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class LockScreenViewPagerAdapter(fm: FragmentManager, behavior: Int, private val fragmentList: ArrayList<Fragment>) : FragmentStatePagerAdapter(fm, behavior) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
