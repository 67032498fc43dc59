package com.belmevex.zendevo.view.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Draws the end drawable after the last line of text, aligned to the bottom, instead of centered
 * vertically.
 */
class TextViewDrawableEndBottom @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyle) {

    private var drawablePadding = 0

    init {
        // The padding is read here because the end drawable is placed by hand, not by the base
        // class.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.drawablePadding), 0, 0)
        drawablePadding = array.getDimensionPixelSize(0, 0)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables

        // Get the draw end drawable
        val drawableEnd = drawables[2]
        // Removed before super.onDraw so the base class does not draw it a second time.
        if (drawableEnd != null) {
            // Remove the draw end for drawing manually
            setCompoundDrawables(drawables[0], drawables[1], null, drawables[3])
        }

        // Draw the normal text
        super.onDraw(canvas)

        // Now draw the draw end manually
        if (drawableEnd != null) {
            val layout = layout ?: return

            val lineCount = layout.lineCount
            if (lineCount <= 0) {
                setCompoundDrawables(drawables[0], drawables[1], drawableEnd, drawables[3])
                return
            }

            // Place the drawable at the end of the last line of text, aligned to the bottom,
            // using its intrinsic size.
            val dw = drawableEnd.intrinsicWidth
            val dh = drawableEnd.intrinsicHeight
            // Adding paddingStart converts the line's right edge from layout to view coordinates.
            val left = (layout.getLineRight(lineCount - 1) + paddingStart + drawablePadding).toInt()
            val right = left + dw
            val bottom = height - paddingBottom
            val top = (bottom - dh)
            // Clamped to the content edge, e.g. width 200, right padding 10, width 24 gives bounds
            // 166 to 190.
            if (right > width - paddingRight) {
                // If it exceeds the right padding then adjust it to the left
                val paddingToSubtract = width - paddingRight
                drawableEnd.setBounds(paddingToSubtract - dw, top, paddingToSubtract, bottom)
                drawableEnd.draw(canvas)
            } else {
                drawableEnd.setBounds(left, top, right, bottom)
                drawableEnd.draw(canvas)
            }
            // Put back so later measuring and callers still see the end drawable.
            setCompoundDrawables(drawables[0], drawables[1], drawableEnd, drawables[3])
        }
    }
}
