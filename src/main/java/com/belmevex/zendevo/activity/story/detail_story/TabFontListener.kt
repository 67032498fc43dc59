/*
 * Keeps custom tab label fonts in step with selection, setting "1" on the selected tab and "0" on
 * the one left. Tabs without a CustomTextView are skipped.
 */
package com.belmevex.zendevo.activity.story.detail_story

import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout

class TabFontListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val customView = tab?.customView as? CustomTextView
        customView?.setTextFont("0")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val customView = tab?.customView as? CustomTextView
        customView?.setTextFont("1")
    }
}
