/*
 * Draws progress as a stroked arc that starts at twelve o'clock and sweeps counterclockwise.
 * setProgress clamps the value to 0..max and redraws.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R.color as ThemeRes

class ClockProgressView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

	private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		style = Paint.Style.STROKE
		strokeWidth = 20f
		color = ContextCompat.getColor(context, ThemeRes.colorPrimary)
	}

	private var progress: Long = 0L

	var max: Long = 100L
		set(value) {
			// Zero or negative values are ignored, so onDraw never divides by zero.
			if (value > 0L) field = value
		}

	private val arcBounds = RectF()

	fun setProgress(value: Long) {
		progress = value.coerceIn(0L, max)
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val width = width.toFloat()
		val height = height.toFloat()
		// Subtracting the full stroke width keeps the 20 px stroke, which is centred on the path,
		// inside the view.
		val radius = (minOf(width, height) / 2f) - paint.strokeWidth

		arcBounds.set(
			width / 2f - radius,
			height / 2f - radius,
			width / 2f + radius,
			height / 2f + radius
		)

		// A negative sweep runs counterclockwise, so progress 25 of max 100 gives -90°.
		val sweepAngle = -(progress.toFloat() / max) * 360

		canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint)
	}

}
