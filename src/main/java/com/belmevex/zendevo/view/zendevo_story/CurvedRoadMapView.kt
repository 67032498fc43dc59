/*
 * Draws a thick rounded-join stroke: a short horizontal run along the top that bends down into a
 * quarter ellipse reaching the opposite side's bottom. The reversed attribute mirrors it left to
 * right. Stroke width and direction come from XML. Colors come from setColors and become a
 * top-to-bottom gradient, which onDraw rebuilds only when the view height differs from the cached
 * shaderHeight.
 */
package com.belmevex.zendevo.view.zendevo_story

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.utils.DensityUtils

class CurvedRoadMapView(
    context: Context?,
    attrs: AttributeSet?
): View(context, attrs) {
    /**
     * The setter keeps the paint in sync. It is first called from init, which must stay below the
     * paint declaration.
     */
    private var strokeSize: Float = DensityUtils.dpToPx(12f, this.context).toFloat()
        set(value) {
            field = value

            paint.strokeWidth = value
        }

    /**
     * Only when both colors are set is a gradient used; otherwise the paint keeps its default
     * color.
     */
    private var startColor: Int? = null
    private var endColor: Int? = null
    private var reversed: Boolean = false

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeWidth = strokeSize
    }
    /**
     * Zero means no shader has been built for the current colors.
     */
    private var shaderHeight = 0

    init {
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        context
            .obtainStyledAttributes(attrs, StyleableRes.CurvedRoadMapView)
            .run {
                try {
                    strokeSize = getDimension(StyleableRes.CurvedRoadMapView_roadStrokeSize, strokeSize)
                    reversed = getBoolean(StyleableRes.CurvedRoadMapView_reversed, reversed)
                } finally {
                    recycle()
                }
            }
    }

    fun setColors(start: Int, end: Int) {
        startColor = start
        endColor = end
        // Resetting the cache forces a new gradient on the next draw even if the height is
        // unchanged.
        shaderHeight = 0

        invalidate()
    }

    private fun createShader(): Shader? =
        if (startColor != null && endColor != null) {
            // For a 100px-tall view, the start color fills down to y=20, blends until y=80 and is
            // clamped to the end color below that.
            LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                intArrayOf(startColor!!, endColor!!),
                floatArrayOf(0.2f, 0.8f),
                Shader.TileMode.CLAMP
            )
        } else {
            null
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width * 1f
        val height = height * 1f

        // this.height is used because the local height shadows the property.
        if (this.height != shaderHeight) {
            paint.shader = createShader()
            shaderHeight = this.height
        }

        path.reset()
        if (reversed) {
            path.moveTo(-strokeSize / 2f, strokeSize / 2f)
            path.lineTo(width * 0.3f, strokeSize / 2f)
            path.addArc(-width * 0.4f, strokeSize / 2f, width * 1f - strokeSize / 2f, height * 2f - strokeSize / 2f, -90f, 90f)
        } else {
            // With width 200 and stroke 12, the line starts at x=206 and y=6, so the stroke's end
            // lies past the right edge and its top sits at y=0.
            path.moveTo(width * 1f + strokeSize / 2f, strokeSize / 2f)
            path.lineTo(width * 0.7f, strokeSize / 2f)
            // The oval spans twice the height, so only its upper-left quarter is drawn, from the
            // top centre down to the left side.
            path.addArc(strokeSize / 2f, strokeSize / 2f, width * 1.4f, height * 2f - strokeSize / 2f, -90f, -90f)
        }

        canvas.drawPath(path, paint)
    }

}
