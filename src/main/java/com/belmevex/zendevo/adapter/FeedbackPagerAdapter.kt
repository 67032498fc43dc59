package com.belmevex.zendevo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmevex.zendevo.fragment.mock_test.TestTipsFragment
import com.belmevex.zendevo.model.TestLevel

/** The pages of a ViewPager2 screen (tips, feedback), each with its tab's title, in the order added. */
class FeedbackPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun addTab(fragment: Fragment, title: String) = addFragment(fragment, title)

    /** A test tips page of the level. */
    fun addPage(level: TestLevel, title: String) = addFragment(TestTipsFragment.newInstance(level), title)

    fun getPageTitle(position: Int): String = titles[position]

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
