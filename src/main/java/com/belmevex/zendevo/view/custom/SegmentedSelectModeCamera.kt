/*
 * Configures the segmented control as two square icon buttons, for normal and fast mode. It builds
 * its own buttons instead of calling setItems. Each icon is kept in drawables at the same index as
 * its button. refreshTextStyles tints the icons using the selected and unselected color resources.
 * A tap on a different button selects it and calls listener, which reports onSelectFast(true) for
 * index 1. setSelectedFast moves the selection from code without animation.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.belmevex.zendevo.view.home.SegmentedControl
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes

class SegmentedSelectModeCamera @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : SegmentedControl(context, attrs) {

    /**
     * Holds each icon in the same order as buttons. The icons are mutated, so tinting one does not
     * change other users of the same resource.
     */
    private val drawables = mutableListOf<Drawable>()
    var onSelectFast: ((Boolean) -> Unit)? = null

    init {
        setContainerBackground(DrawableRes.bg_segmented_camera)
        containerPaddingPx = (4 * density).toInt()
        itemHeightPx = (32 * density).toInt()
        containerCornerRadius = 20 * density
        indicatorCornerRadius = 16 * density
        useSquareItems = true
        itemPaddingHPx = 0
        selectedTextColorRes = ColorRes.segment_selected_text
        unselectedTextColorRes = ColorRes.segment_indicator
        setIndicatorColor(ContextCompat.getColor(context, ColorRes.segment_indicator))
        buildButtons(listOf(DrawableRes.ic_camera_mode_normal, DrawableRes.ic_camera_mode_fast), 0)
        // Assigned after buildButtons. Index 1 (fast) reports true and index 0 (normal) reports
        // false.
        listener = {
            onSelectFast?.invoke(it == 1)
        }
    }

    override fun refreshTextStyles() {
        // Tints every icon: the selected index gets selectedTextColorRes and the others get
        // unselectedTextColorRes. getOrNull skips any button that has no matching drawable.
        buttons.forEachIndexed { index, button ->
            drawables.getOrNull(index)?.let { base ->
                DrawableCompat.setTintList(
                    base,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            if (index == selectedIndex) selectedTextColorRes else unselectedTextColorRes
                        )
                    )
                )
                button.invalidate()
            }
        }
        invalidate()
    }

    private fun buildButtons(icons: List<Int>, initialIndex: Int) {
        setPadding(containerPaddingPx, containerPaddingPx, containerPaddingPx, containerPaddingPx)
        // The views, buttons and drawables are cleared together so that their indexes stay
        // aligned.
        containerLayout.removeAllViews()
        buttons.clear()
        drawables.clear()

        val desiredIconHeight = (18 * density).toInt()
        icons.forEachIndexed { index, iconRes ->
            val drawable = ContextCompat.getDrawable(context, iconRes)!!.mutate()
            // Keeps the icon's aspect ratio at an 18dp height. At density 2 the height is 36px, so
            // a 48×24 icon gets a width of 72px. coerceAtLeast(1) avoids dividing by zero or a
            // negative number when a drawable reports no intrinsic size.
            val desiredIconWidth = (desiredIconHeight.toFloat() * drawable.intrinsicWidth.coerceAtLeast(1) /
                    drawable.intrinsicHeight.coerceAtLeast(1)).toInt()

            drawables.add(drawable)

            // Wrapping the icon in a one-layer LayerDrawable lets it keep a fixed size, centered,
            // even though the background fills the whole button.
            val layerDrawable = LayerDrawable(arrayOf(drawable)).apply {
                setLayerSize(0, desiredIconWidth, desiredIconHeight)
                setLayerGravity(0, Gravity.CENTER)
            }

            val button = TextView(context).apply {
                text = ""
                background = layerDrawable
                // Width and height are both itemHeightPx, which makes each button square.
                layoutParams = LinearLayout.LayoutParams(itemHeightPx, itemHeightPx)
                setOnClickListener {
                    // Tapping the button that is already selected does nothing and does not call
                    // listener.
                    if (selectedIndex != index) {
                        selectItem(index, animate = true)
                        listener?.invoke(index)
                    }
                }
            }
            buttons.add(button)
            containerLayout.addView(button)
        }
        // animate = false, and listener is assigned only after this call in init, so building
        // raises no callback.
        selectItem(initialIndex, animate = false)
    }

    fun setSelectedFast(isHighFast: Boolean) {
        selectItem(if (isHighFast) 1 else 0, animate = false)
    }
}
