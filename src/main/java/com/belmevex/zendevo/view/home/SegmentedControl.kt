/*
 * Draws a pill-shaped selector: a horizontal LinearLayout of TextView items sits inside this
 * FrameLayout, and onDraw paints an indicator behind them between indicatorLeft and
 * indicatorRight. setItems builds the items and picks the start index. A tap goes through
 * onItemClick to selectItem, which slides the indicator with animateIndicator or snaps it with a
 * posted moveIndicatorTo, and then the listener is told. refreshTextStyles reapplies font and
 * color to every item from selectedIndex. Size fields such as itemHeightPx, itemPaddingHPx and
 * useSquareItems take effect only on the next setItems call, so subclasses set them first.
 */
package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.font as FontId
import com.belmevex.zendevo.R.attr as ThemeColors
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.extensions.colorOf
import com.belmevex.zendevo.extensions.themeColor

open class SegmentedControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read on every refreshTextStyles call, so a changed font family shows at the next selection
     * change.
     */
    val pref = AppPreferences(context, "PREF_ZENDEVO")
    val density = context.resources.displayMetrics.density

    /**
     * Radii and sizes are in pixels, scaled from dp by density; at density 2 the item height is
     * 52px and the container padding is 4px.
     */
    var containerCornerRadius = 15 * density
    var indicatorCornerRadius = 13 * density
    var containerPaddingPx = (2 * density).toInt()
    var itemHeightPx = (26 * density).toInt()
    var itemPaddingHPx = (14 * density).toInt()

    var useEqualWidth = false
    var useSquareItems = false

    /**
     * Used only while indicatorDrawable is null.
     */
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.themeColor(ThemeColors.INDICATOR)
        style = Paint.Style.FILL
    }
    /**
     * Indicator edges are in this view's coordinates. A button's left is relative to
     * containerLayout, which sits inside the padding, so containerPaddingPx is added: a button at
     * left 50 with 4px padding gives 54.
     */
    private var indicatorLeft = 0f
    private var indicatorRight = 0f
    private val indicatorRect = RectF()

    var selectedIndex = 0
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * True while the slide runs, so onLayout does not snap the indicator back partway through.
     */
    private var animating = false
    /**
     * Called with the new index only after a tap changes the selection; selectItem alone does not
     * call it.
     */
    var listener: ((Int) -> Unit)? = null
    /**
     * When true, any tap advances to the next item instead of the tapped one.
     */
    var tapToToggle = false

    val buttons = mutableListOf<TextView>()

    val containerLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply { gravity = Gravity.CENTER_VERTICAL }
    }

    private var indicatorDrawable: Drawable? = null

    var itemTextSizeSp = 13f
    var selectedTextColorRes = ColorRes.segment_selected_text
    var unselectedTextColorRes = ColorRes.text_secondary
    var animateEnabled = true

    /**
     * Read only when setItems builds the items.
     */
    var itemPaddingBottomPx = 0

    init {
        setBackgroundResource(DrawableRes.bg_segmented_control)
        setPadding(containerPaddingPx, containerPaddingPx, containerPaddingPx, containerPaddingPx)
        // A ViewGroup skips onDraw by default; without this the indicator would not be painted.
        setWillNotDraw(false)
        addView(containerLayout)
    }

    fun setContainerBackground(resId: Int) {
        setBackgroundResource(resId)
    }

    fun setIndicatorColor(color: Int) {
        // With the drawable cleared, onDraw falls back to the painted rounded rectangle.
        indicatorDrawable = null
        indicatorPaint.color = color
        invalidate()
    }

    fun setIndicatorDrawable(resId: Int) {
        indicatorDrawable = ContextCompat.getDrawable(context, resId)?.mutate()
        // Puts a state-list drawable into its checked state so it shows the selected look.
        indicatorDrawable?.state = intArrayOf(android.R.attr.state_checked)
        invalidate()
    }

    fun setItems(
        items: List<String>,
        initialIndex: Int
    ) {
        // Reapplies padding in case a subclass changed containerPaddingPx after the constructor's
        // init ran.
        setPadding(containerPaddingPx, containerPaddingPx, containerPaddingPx, containerPaddingPx)
        containerLayout.removeAllViews()
        buttons.clear()

        items.forEachIndexed { index, text ->
            val tv = TextView(context).apply {
                this.text = text
                textSize = itemTextSizeSp
                gravity = Gravity.CENTER
                includeFontPadding = false
                setPadding(itemPaddingHPx, 0, itemPaddingHPx, itemPaddingBottomPx)
                background = null
                // Square items take precedence over equal width. Equal width gives each item
                // weight 1 over a zero base width, so the items split the row evenly.
                layoutParams = if (useSquareItems) {
                    LinearLayout.LayoutParams(itemHeightPx, itemHeightPx)
                } else if (useEqualWidth) {
                    LinearLayout.LayoutParams(0, itemHeightPx, 1f)
                } else {
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        itemHeightPx
                    )
                }
                // index is captured per item; in toggle mode it is ignored.
                setOnClickListener { onItemClick(index, it) }
            }
            buttons.add(tv)
            containerLayout.addView(tv)
        }

        // initialIndex is not range-checked here; if it is out of range, every item gets the
        // unselected style and the posted block finds no button.
        selectedIndex = initialIndex
        refreshTextStyles()

        // Posted so it runs after layout, when the buttons have real left and right values.
        post {
            buttons.getOrNull(selectedIndex)?.let { tv ->
                indicatorLeft = (containerPaddingPx + tv.left).toFloat()
                indicatorRight = (containerPaddingPx + tv.right).toFloat()
                invalidate()
            }
        }
    }

    fun selectItem(
        index: Int,
        animate: Boolean
    ) {
        // Out-of-range indexes are ignored and leave the selection unchanged.
        if (index < 0 || index >= buttons.size) return
        val oldIndex = selectedIndex
        selectedIndex = index
        // The slide needs all three: the caller asks for it, animateEnabled allows it, and the
        // index actually changed. Otherwise styles switch at once and the indicator jumps in a
        // posted call.
        if (animate && animateEnabled && oldIndex != index) {
            animateIndicator(
                buttons[oldIndex],
                buttons[index]
            )
        } else {
            refreshTextStyles()
            post { moveIndicatorTo(index) }
        }
    }

    open fun refreshTextStyles() {
        // The selected item gets the bold face and selected color, the others the regular face and
        // unselected color. Font family 0 picks one pair of fonts and any other value picks the
        // alt pair.
        buttons.forEachIndexed { index, tv ->
            if (index == selectedIndex) {
                tv.typeface = ResourcesCompat.getFont(
                    context,
                    if (pref.getFontFamily() == 0) FontId.bold else FontId.alt_bold
                )
                tv.setTextColor(context.colorOf(selectedTextColorRes))
            } else {
                tv.typeface = ResourcesCompat.getFont(
                    context,
                    if (pref.getFontFamily() == 0) FontId.regular else FontId.alt_regular
                )
                tv.setTextColor(context.colorOf(unselectedTextColorRes))
            }
        }
    }

    private fun onItemClick(
        index: Int,
        view: View
    ) {
        // Toggle mode wraps around: with three items and index 2 selected, (2 + 1) % 3 gives 0.
        if (tapToToggle) {
            val newIndex = (selectedIndex + 1) % buttons.size
            selectItem(newIndex, true)
            listener?.invoke(newIndex)
        } else {
            // In normal mode, tapping the item that is already selected does nothing and the
            // listener is not called.
            if (selectedIndex != index) {
                selectItem(index, true)
                listener?.invoke(index)
            }
        }
    }

    fun animateIndicator(
        fromTv: TextView,
        toTv: TextView
    ) {
        // Cancelling fires onAnimationCancel, which clears animating before it is set again below.
        indicatorAnimator?.cancel()
        // Start and end edges are read once, from the views' current layout positions.
        val startLeft = (containerPaddingPx + fromTv.left).toFloat()
        val startRight = (containerPaddingPx + fromTv.right).toFloat()
        val endLeft = (containerPaddingPx + toTv.left).toFloat()
        val endRight = (containerPaddingPx + toTv.right).toFloat()
        var textRefreshed = false

        animating = true
        indicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = DecelerateInterpolator(2f)
            addUpdateListener { anim ->
                val fraction = anim.animatedFraction
                // Linear blend of the edges: moving from left 4 to 60, a fraction of 0.5 gives 32.
                indicatorLeft = startLeft + (endLeft - startLeft) * fraction
                indicatorRight = startRight + (endRight - startRight) * fraction
                invalidate()

                // switch text styles once, partway through the slide
                if (!textRefreshed && fraction > 0.4f) {
                    textRefreshed = true
                    refreshTextStyles()
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }
            })
            start()
        }
    }

    private fun moveIndicatorTo(index: Int) {
        val tv = buttons[index]
        indicatorLeft = (containerPaddingPx + tv.left).toFloat()
        indicatorRight = (containerPaddingPx + tv.right).toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The indicator fills the height inside the padding, from the top padding down to the
        // height minus the padding.
        val top = containerPaddingPx.toFloat()
        val bottom = (height - containerPaddingPx).toFloat()

        indicatorRect.set(indicatorLeft, top, indicatorRight, bottom)

        val drawable = indicatorDrawable
        if (drawable != null) {
            drawable.setBounds(indicatorLeft.toInt(), top.toInt(), indicatorRight.toInt(), bottom.toInt())
            drawable.draw(canvas)
        } else {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint)
        }
        // Children are drawn after onDraw, so the text items sit on top of the indicator.
        super.onDraw(canvas)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // After each layout, the indicator snaps to the selected item unless a slide is running. A
        // zero width means the item is not measured yet, so the old edges are kept.
        if (!animating) {
            buttons.getOrNull(selectedIndex)?.let { tv ->
                if (tv.width > 0) {
                    indicatorLeft = (containerPaddingPx + tv.left).toFloat()
                    indicatorRight = (containerPaddingPx + tv.right).toFloat()
                    invalidate()
                }
            }
        }
    }

}
