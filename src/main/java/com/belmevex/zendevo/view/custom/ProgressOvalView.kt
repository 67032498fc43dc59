/*
 * Draws a circular progress ring: a full oval in the background color, then an arc in the progress
 * color. The arc starts at the top and sweeps clockwise in proportion to a 0–100 percentage. Both
 * shapes share one stroked Paint and one bounds rectangle, which are recomputed on each draw.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.utils.DensityUtils

class ProgressOvalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val bounds = RectF()
    private var progress = 0f
    /**
     * 15dp is converted to pixels once, at construction.
     */
    private var strokeWidth = DensityUtils.dpToPx(15f, context).toFloat()
    private var backgroundColor = ContextCompat.getColor(context, ColorRes.progress_background)
    private var progressColor = ContextCompat.getColor(context, ColorRes.progress_foreground)

    fun setProgressWithColor(percentage: Float, color: Int) {
        // Out-of-range input is clamped: 150 becomes 100, which draws a full 360° arc, and 25
        // gives a 90° sweep.
        progress = percentage.coerceIn(0f, 100f)
        progressColor = color
        // Update stroke cap to rounded
        paint.strokeCap = Paint.Cap.ROUND
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.strokeWidth = strokeWidth

        // Calculate bounds with padding for stroke width
        val padding = strokeWidth / 2
        // A stroke is centered on its path, so insetting by half the stroke width keeps the whole
        // ring inside the view.
        bounds.set(
            padding,
            padding,
            width - strokeWidth / 2,
            height - strokeWidth / 2
        )

        // Draw background oval
        paint.color = backgroundColor
        canvas.drawOval(bounds, paint)

        // Draw progress arc
        paint.color = progressColor
        val sweepAngle = 360 * (progress / 100)
        canvas.drawArc(
            bounds,
            -90f,           // Start from top
            sweepAngle,
            false,
            paint
        )

        // Setting the cap here only affects the next draw. Before any setProgressWithColor call,
        // the first arc is drawn with the Paint's default cap.
        paint.strokeCap = Paint.Cap.ROUND
    }
}
