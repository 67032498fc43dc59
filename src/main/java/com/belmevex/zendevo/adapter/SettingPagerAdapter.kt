/*
 * Feeds a pager from two parallel lists: position i shows fragmentList[i] with title labelList[i],
 * so labelList needs at least as many entries as fragmentList.
 */
package com.belmevex.zendevo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SettingPagerAdapter : FragmentStatePagerAdapter {
    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var labelList: ArrayList<String>

    constructor(fm: FragmentManager, fragmentList: ArrayList<Fragment>, labelList: ArrayList<String>) : super(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        this.fragmentList = fragmentList
        this.labelList = labelList
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = labelList[position]
}
