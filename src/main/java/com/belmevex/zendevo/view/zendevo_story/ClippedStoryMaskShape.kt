/*
 * Draws the striped background of its superclass clipped to a rounded outline. The outline keeps a
 * tab the size of a sibling view at the top-left, and the rest of its top edge drops to the
 * sibling's height. The sibling's id comes from XML and is resolved through the parent on attach.
 * doOnLayout then measures it, counting both horizontal margins and the top margin, and stores
 * that size, which triggers a redraw. The corner radius arrives through the overridden
 * roundedCornerRect property and is used only by this class's outline.
 */
package com.belmevex.zendevo.view.zendevo_story

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.withSave
import androidx.core.view.doOnLayout
import com.belmevex.zendevo.R.styleable as StyleableRes

class ClippedStoryMaskShape(
    context: Context, attrs: AttributeSet?
) : StripedBackgroundView(context, attrs) {
    private var spikeViewId: Int = NO_ID

    /**
     * Created lazily, on the first draw.
     */
    private val path by lazy { Path() }

    private var spikeSize: Pair<Float, Float>? = null
        set(value) {
            // Skipping equal sizes avoids redrawing when the same measurement is stored again.
            if (value == field) return
            field = value
            invalidate()
        }
    /**
     * doOnLayout runs once per assignment, either right away if the sibling is already laid out or
     * after its next layout, so later resizes of the sibling are not tracked.
     */
    private var spikeView: View? = null
        set(value) {
            if (field != value) {
                field = value
                // Measure the spike view once it has been laid out
                value?.doOnLayout { view ->
                    val spikeWidth =
                        view.measuredWidth * 1f + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
                    // A sibling 40px wide with start 4 and end 8 margins gives 52, and 30px tall
                    // with a 6px top margin gives 36.
                    val spikeHeight =
                        view.measuredHeight * 1f + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)

                    spikeSize = spikeWidth to spikeHeight
                }
            }
        }
    /**
     * At 0 the outline has square corners.
     */
    private var roundedCornerRadius = 0f

    init {
        applyAttributes(attrs)
    }

    /**
     * Writes store the radius used by onDraw, while reads return 0f.
     */
    override var roundedCornerRect: Float?
        get() = 0f
        set(value) {
            roundedCornerRadius = value ?: 0f
        }

    private fun applyAttributes(attrs: AttributeSet?) {
        context?.obtainStyledAttributes(
            attrs, StyleableRes.ClippedStoryMaskShape
        )?.run {
            try {
                spikeViewId = getResourceId(
                    StyleableRes.ClippedStoryMaskShape_shape_spikeView, NO_ID
                )
            } finally {
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // With no detach override, spikeView stays set. Re-attaching with the same sibling is then
        // skipped by the setter's equality check.
        spikeView = (parent as? ViewGroup)?.findViewById(spikeViewId)
    }

    override fun onDraw(canvas: Canvas) {
        // withSave restores the canvas afterwards, so the clip does not outlive this draw.
        canvas.withSave {
            val cornerRadius = roundedCornerRadius
            val (spikeWidth, spikeHeight) = spikeSize ?: (0f to 0f)
            // The outline is sized to the canvas rather than to the view's width and height.
            val width = canvas.width
            val height = canvas.height

            // Rounded outline with the spike area cut out of the top-left corner
            path.reset()
            path.moveTo(cornerRadius, 0f)
            // With a (52, 36) tab and radius 10, the top edge ends at x=42 and curves down along
            // x=52. It then bends outward to (62, 36) and runs right at y=36.
            path.lineTo(spikeWidth - cornerRadius, 0f)
            path.arcTo(spikeWidth - cornerRadius * 2f, 0f, spikeWidth, cornerRadius * 2f, -90f, 90f, false)
            path.lineTo(spikeWidth, spikeHeight - cornerRadius)
            path.arcTo(spikeWidth, spikeHeight - cornerRadius * 2f, spikeWidth + cornerRadius * 2f, spikeHeight, 180f, -90f, false)
            path.lineTo(width - cornerRadius, spikeHeight)
            path.arcTo(width - cornerRadius * 2f, spikeHeight, width * 1f, spikeHeight + cornerRadius * 2f, -90f, 90f, false)
            path.lineTo(width * 1f, height - cornerRadius)
            path.arcTo(width - cornerRadius * 2f, height - cornerRadius * 2f, width * 1f, height * 1f, 0f, 90f, false)
            path.lineTo(cornerRadius, height * 1f)
            path.arcTo(0f, height - cornerRadius * 2f, cornerRadius * 2f, height * 1f, 90f, 90f, false)
            path.lineTo(0f, cornerRadius)
            path.arcTo(0f, 0f, cornerRadius * 2f, cornerRadius * 2f, 180f, 90f, false)

            canvas.clipPath(path)
            // The labelled super call reaches the superclass's onDraw from inside the withSave
            // lambda, so the stripes are drawn under the clip.
            super@ClippedStoryMaskShape.onDraw(canvas)
        }
    }
}
