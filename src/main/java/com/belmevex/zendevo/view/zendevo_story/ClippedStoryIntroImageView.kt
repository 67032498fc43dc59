/*
 * Clips an image to a rounded outline whose bottom-left corner has a notch cut out, sized from a
 * sibling view named by the spikeView XML attribute. The sibling's id is read once at
 * construction. On attach the view looks the sibling up through its parent and registers a global
 * layout listener on it. That listener stores the sibling's measured size plus margins and
 * triggers a redraw only when the size changes. onDraw rebuilds the outline from that size on
 * every frame and clips the canvas before the image is drawn, and detaching drops the sibling
 * along with its listener.
 */
package com.belmevex.zendevo.view.zendevo_story

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.utils.DensityUtils

class ClippedStoryIntroImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    /**
     * Fixed at 16dp converted to pixels; no XML attribute changes it.
     */
    private val cornerRadius = DensityUtils.dpToPx(16f, this.context).toFloat()
    private val path = Path()

    private var spikeViewId: Int = NO_ID

    /**
     * Null means the sibling has not been measured yet. The equality check means repeated layouts
     * at the same size do not cause extra redraws.
     */
    private var spikeSize: Pair<Float, Float>? = null
        set(value) {
            if (value == field) return
            field = value
            invalidate()
        }
    /**
     * The setter moves the layout listener from the old view to the new one, so only the current
     * sibling is observed, and assigning null unregisters it.
     */
    private var spikeView: View? = null
        set(value) {
            if (field != value) {
                field?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                field = value
                value?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }

    /**
     * The setter only runs from onAttachedToWindow, after this field is initialized. For a
     * 40px-wide, 30px-tall sibling with an 8px end margin and a 6px top margin, the stored size is
     * (48, 36). A null spikeView stores null.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        spikeView
            ?.run {
                // The end margin is included, so the gap beside the sibling is part of the notch.
                val spikeWidth = clipBounds.run { measuredWidth * 1f + ((layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) }
                val spikeHeight = measuredHeight * 1f + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                spikeWidth to spikeHeight
            }
            .let { spikeSize = it }
    }

    init {
        // Without attributes, spikeViewId stays NO_ID.
        attrs?.let(::applyAttributes)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        context
            .obtainStyledAttributes(attrs, StyleableRes.ClippedStoryIntroImageView)
            .run {
                try {
                    spikeViewId = getResourceId(StyleableRes.ClippedStoryIntroImageView_spikeView, NO_ID)
                } finally {
                    // Recycling sits in finally so the TypedArray is returned even if reading it
                    // throws.
                    recycle()
                }
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The lookup happens at attach rather than in init because the sibling is only reachable
        // once this view is in its parent.
        spikeView = (parent as? ViewGroup)?.findViewById(spikeViewId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        spikeView = null
    }

    override fun onDraw(canvas: Canvas) {
        // Until the first measurement, the notch is 0x0 and the outline is a plain rounded
        // rectangle.
        val (spikeWidth, spikeHeight) = spikeSize ?: (0f to 0f)
        // Rounded outline with the spike area cut out of the bottom-left corner
        path.reset()
        path.moveTo(cornerRadius, 0f)
        path.lineTo(width - cornerRadius, 0f)
        path.arcTo(width - cornerRadius * 2f, 0f, width * 1f, cornerRadius * 2f, -90f, 90f, false)
        path.lineTo(width * 1f, height - cornerRadius)
        path.arcTo(width - cornerRadius * 2f, height - cornerRadius * 2f, width * 1f, height * 1f, 0f, 90f, false)
        path.lineTo(spikeWidth + cornerRadius, height * 1f)
        path.arcTo(spikeWidth, height - cornerRadius * 2f, spikeWidth + cornerRadius * 2f, height * 1f, 90f, 90f, false)
        // With a (48, 36) notch, radius 16 and a 200x100 view, the bottom edge stops at x=64,
        // rises along x=48 to y=80, curves to (32, 64), runs left to x=16, then turns up the left
        // edge from y=48.
        path.lineTo(spikeWidth, (height - spikeHeight) + cornerRadius)
        path.arcTo(spikeWidth - cornerRadius * 2f, height - spikeHeight, spikeWidth, (height - spikeHeight) + cornerRadius * 2f, 0f, -90f, false)
        path.lineTo(cornerRadius, height - spikeHeight)
        path.arcTo(0f, (height - spikeHeight) - cornerRadius * 2f, cornerRadius * 2f, height - spikeHeight, 90f, 90f, false)
        path.lineTo(0f, cornerRadius)
        path.arcTo(0f, 0f, cornerRadius * 2f, cornerRadius * 2f, 180f, 90f, false)
        path.close()

        // The clip must be applied before super.onDraw so the image is painted only inside the
        // outline.
        canvas.clipPath(path)

        super.onDraw(canvas)
    }

}
