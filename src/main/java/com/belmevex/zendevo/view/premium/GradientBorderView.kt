/*
 * Draws a rounded-rectangle outline whose stroke is filled with a left-to-right gradient. A size
 * change and a color change both go through updateShader, which rebuilds the stroke rectangle and
 * the shader from the current width and color list. onDraw only strokes what that produced, so
 * nothing appears until the view has been sized.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.belmevex.zendevo.R.styleable as StyleableRes

class GradientBorderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Starts as two grays because a LinearGradient needs at least two colors; setGradientColors
     * replaces the contents of this same list.
     */
    private val colors: MutableList<Int> by lazy {
        mutableListOf(
            Color.GRAY,
            Color.GRAY
        )
    }

    var radius: Float = 16f * context.resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    private var bounds = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * context.resources.displayMetrics.density
    }

    init {
        val array =
            context.obtainStyledAttributes(attrs, StyleableRes.GradientBorderView)
        try {
            radius = array.getDimension(StyleableRes.GradientBorderView_radius, radius)
        } finally {
            array.recycle()
        }
    }

    private fun updateShader() {
        // Half the stroke lies outside the path, so insetting by half keeps the whole line inside
        // the view; at density 2 the 3px stroke gives a 1.5px inset.
        val inset = paint.strokeWidth / 2f

        bounds = RectF(inset, inset, width - inset, height - inset)

        paint.shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            colors.toIntArray(),
            null,
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        updateShader()
    }

    fun setGradientColors(vararg colors: Int) {
        this.colors.clear()
        this.colors.addAll(colors.toList())
        updateShader()
        invalidate()
    }

}
