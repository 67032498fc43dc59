/*
 * Configures the segmented control as two text items, "1x" and "2x", with tapToToggle turned on.
 * Selection changes reach zoomListener as a Boolean that is true for the 1x item.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.view.home.SegmentedControl
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes

class SegmentedZoomCamera @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : SegmentedControl(context, attrs) {

    var zoomListener: ((Boolean) -> Unit)? = null

    init {
        setContainerBackground(DrawableRes.bg_segmented_camera)
        containerPaddingPx = (4 * density).toInt()
        itemHeightPx = (32 * density).toInt()
        containerCornerRadius = 20 * density
        indicatorCornerRadius = 16 * density
        useSquareItems = true
        itemPaddingHPx = 0
        itemTextSizeSp = 16f
        selectedTextColorRes = ColorRes.segment_selected_text
        unselectedTextColorRes = ColorRes.segment_indicator
        setIndicatorColor(ContextCompat.getColor(context, ColorRes.segment_indicator))
        tapToToggle = true
        setItems(listOf("1x", "2x"), 0)
        // Index 0 ("1x") reports true and index 1 ("2x") reports false.
        listener = {
            zoomListener?.invoke(it == 0)
        }
    }
}
