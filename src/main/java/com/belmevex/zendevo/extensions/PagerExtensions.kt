package com.belmevex.zendevo.extensions

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** The forum pagers' setting: pages slide without the edge glow of their inner list. */
fun ViewPager2.configurePager() {
    getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
}
