/*
 * Fills the view with diagonal two-color stripes. applyAttributes reads the colors, corner radius
 * and gradient scale from XML, and setColors stores the colors. onDraw calls updateGradient, which
 * rebuilds the LinearGradient shader only after a size or color change, and then draws a rounded
 * rectangle with it. The stripes come from two gradient stops at the same position, which gives a
 * hard edge, tiled with REPEAT.
 */
package com.belmevex.zendevo.view.zendevo_story

import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

open class StripedBackgroundView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    // set 2 color
    private var startColor: Int? = null

    private var endColor: Int? = null

    open var roundedCornerRect: Float? = null

    /**
     * Fraction of width and height used for the gradient vector; in a 200x100 view, 0.15 repeats
     * the pattern along the vector from (0, 0) to (30, 15).
     */
    private var gradientScale = 0.15f

    private var lastHeight = 0

    private var lastWidth = 0

    /**
     * Created on first use, once per view.
     */
    private val paint by lazy { createPaint() }

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.StripedBackgroundView)
        try {
            // A color absent from the attributes stays unset
            val start = typedArray.getColor(
                StyleableRes.StripedBackgroundView_startColor,
                -1
            ).takeIf { typedArray.hasValue(StyleableRes.StripedBackgroundView_startColor) }

            val end = typedArray.getColor(
                StyleableRes.StripedBackgroundView_endColor,
                -1
            ).takeIf { typedArray.hasValue(StyleableRes.StripedBackgroundView_endColor) }

            // A missing attribute gives 0f, so the corners stay square.
            this.roundedCornerRect = typedArray.getDimension(
                StyleableRes.StripedBackgroundView_cornerRadius,
                0f
            )

            this.gradientScale = typedArray.getFloat(
                StyleableRes.StripedBackgroundView_gradientScale,
                0.15f
            )

            setColors(start, end)
        } finally {
            // Recycled in finally, so the typed array is released even if reading fails.
            typedArray.recycle()
        }
    }

    fun setColors(
        startColor: Int?,
        endColor: Int?
    ) {
        // Equal colors skip the reset and the redraw.
        if (this.startColor == startColor && this.endColor == endColor) {
            return
        }
        this.startColor = startColor
        this.endColor = endColor
        this.lastHeight = 0 // force update gradient shader
        invalidate()
    }

    fun updateGradient() {
        // The shader is rebuilt only when the width or height differs from the last build; setColors zeroes
        // lastHeight to force one.
        if (height == lastHeight && width == lastWidth) return
        lastHeight = height
        lastWidth = width

        // An unset color becomes 0, which is fully transparent.
        val startColor = startColor ?: 0
        val endColor = endColor ?: 0

        paint.shader = LinearGradient(
            0f,
            0f,
            width.toFloat() * gradientScale,
            height.toFloat() * gradientScale,
            intArrayOf(startColor, endColor),
            floatArrayOf(0.5f, 0.5f),
            Shader.TileMode.REPEAT
        )
    }

    override fun onDraw(
        canvas: Canvas
    ) {
        super.onDraw(canvas)
        // Runs on every draw but does nothing unless the width or height changed.
        updateGradient()
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            roundedCornerRect ?: 0f,
            roundedCornerRect ?: 0f,
            paint
        )
    }

    private companion object {
        private fun createPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }
}
