/*
 * Dims the rectangle given by imageRectProvider and pulses 26 white dots inside it as a scanning
 * effect. start begins a frame loop that onDraw keeps alive by re-posting itself. The dots are
 * spawned on the first frame that has a non-empty rect, keep those positions, and are cleared by
 * both start and stop.
 */
package com.belmevex.zendevo.view.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.cos
import kotlin.random.Random

class ScanBlingView(
	context: Context,
	attrs: AttributeSet?,
) : View(context, attrs) {

	private val density = resources.displayMetrics.density
	private val backgroundPaint = Paint().apply { color = 0x66000000 }
	private val particlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
	private val particles = mutableListOf<Particle>()

	private var startTime = 0L
	private var running = false

	var imageRectProvider: (() -> RectF?)? = null

	class Particle(
		val x: Float,
		val y: Float,
		val radius: Float,
		val period: Long,
		val delay: Long,
		val maxAlpha: Float
	)

	fun spawnParticles(rect: RectF) {
		particles.clear()
		/**
		 * Random.nextDouble throws when its bounds are equal or reversed, so an empty rect leaves
		 * no particles and onDraw tries again on the next frame.
		 */
		if (rect.width() <= 0 || rect.height() <= 0) return
		repeat(26) {
			// The radius is half of a 3–6 dp diameter: at density 2, a draw of 4.0 gives a 4 px
			// radius.
			val radius = Random.nextDouble(3.0, 6.0).toFloat() * density / 2f
			particles.add(
				Particle(
					x = Random.nextDouble(rect.left.toDouble(), rect.right.toDouble()).toFloat(),
					y = Random.nextDouble(rect.top.toDouble(), rect.bottom.toDouble()).toFloat(),
					radius = radius,
					period = Random.nextLong(900, 2200),
					delay = Random.nextLong(0, 1600),
					maxAlpha = Random.nextDouble(0.55, 1.0).toFloat()
				)
			)
		}
	}

	fun start() {
		if (running) return
		running = true
		startTime = SystemClock.uptimeMillis()
		particles.clear()
		visibility = VISIBLE
		postInvalidateOnAnimation()
	}

	fun stop() {
		running = false
		visibility = GONE
		particles.clear()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		if (!running) return

		val rect = imageRectProvider?.invoke()?.takeIf { it.width() > 0 && it.height() > 0 }
		if (rect == null) {
			postInvalidateOnAnimation()
			return
		}

		if (particles.isEmpty()) spawnParticles(rect)

		canvas.drawRect(rect, backgroundPaint)

		val elapsed = SystemClock.uptimeMillis() - startTime
		// delay shifts each dot's phase. For example, elapsed 500, delay 100 and period 1200 give
		// progress 0.5, which is the peak alpha.
		particles.forEach { p ->
			val progress = ((elapsed + p.delay) % p.period) / p.period.toFloat()
			// Each particle fades in and out once per period
			val alpha = p.maxAlpha * (0.5f - cos(progress * (2 * PI)).toFloat() * 0.5f)
			particlePaint.alpha = (alpha * 255f).toInt().coerceIn(0, 255)
			canvas.drawCircle(p.x, p.y, p.radius, particlePaint)
		}
		// Re-posting on every frame keeps the animation going until stop clears running.
		postInvalidateOnAnimation()
	}
}
