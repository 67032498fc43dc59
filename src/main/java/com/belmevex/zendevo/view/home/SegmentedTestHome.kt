/*
 * Configures the base control with larger padding and item sizes and four fixed labels, starting
 * on the first; selectSegment moves the selection with animation and does not call the listener.
 */
package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.R.drawable as DrawableRes
import android.content.Context
import android.util.AttributeSet

class SegmentedTestHome(
    context: Context,
    attrs: AttributeSet?
) : SegmentedControl(context, attrs) {

    init {
        setContainerBackground(DrawableRes.bg_segment_test_home)
        // Set before setItems, which reapplies the padding and builds the items from these sizes.
        containerPaddingPx = (4 * density).toInt()
        itemHeightPx = (30 * density).toInt()
        itemPaddingHPx = (16 * density).toInt()
        setItems(listOf("HSK", "TOCFL", "D4", "HSKK"), 0)
    }

    fun onSegmentChanged(index: Int, animate: Boolean) {}

    fun selectSegment(index: Int) {
        selectItem(index, true)
    }
}
