/*
 * Switches a tab's custom text view to font "1" when the tab is selected and to "0" when it is
 * unselected. Tabs whose custom view is not a CustomTextView are left alone, and reselecting a tab
 * changes nothing.
 */
package com.belmevex.zendevo.activity.tiny_lesson

import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout

class TabFontListener :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.customView as? CustomTextView)?.setTextFont("1")
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as? CustomTextView)?.setTextFont("0")
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Do nothing
    }
}
