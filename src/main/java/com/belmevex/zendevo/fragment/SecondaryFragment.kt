package com.belmevex.zendevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.hsk.HSKFragment
import com.google.android.material.tabs.TabLayout

/**
 * MainActivity's `secondary` tab: the plain host of the tab fragments of the older main screen.
 * One tab a fragment; each is created on first selection and shown or hidden afterwards.
 */
class SecondaryFragment : Fragment() {

    /**
     * The hosted fragments, in tab order: one line each, a title and a factory.
     */
    private val pages: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.hsk_exam to { HSKFragment() },
        R.string.forum to { ForumFragment() },
        R.string.translate to { TranslateFragment.newInstance() },
    )

    private var tabLayout: TabLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_secondary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.secondary_tabs)
        tabLayout = tabs
        pages.forEach { tabs.addTab(tabs.newTab().setText(it.first), false) }
        tabs.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val current = savedInstanceState?.getInt(KEY_PAGE) ?: 0
        if (current < pages.size) tabs.getTabAt(current)?.select()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_PAGE, tabLayout?.selectedTabPosition?.coerceAtLeast(0) ?: 0)
    }

    /** Shows page [index], adding its fragment under the tag `page<index>` the first time. */
    fun showPage(index: Int) {
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        pages.indices.forEach { i ->
            val f = fm.findFragmentByTag("page$i")
            when {
                i == index && f == null -> ft.add(R.id.secondary_container, pages[i].second(), "page$i")
                i == index -> ft.show(f!!)
                f != null -> ft.hide(f)
            }
        }
        ft.commitNowAllowingStateLoss()
    }

    companion object {
        private const val KEY_PAGE = "SECONDARY_PAGE"
    }
}
