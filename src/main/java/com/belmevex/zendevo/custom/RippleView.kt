/*
 * Each newRipple call records a start time and invalidates. onDraw drops the starts older than
 * DURATION, draws one growing, fading circle for each start left, and keeps asking for frames
 * while any remain. Several rings can therefore animate at once and overlap.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame that draws a ring spreading from its centre and fading out each time newRipple is called
 * (a listening indicator behind a microphone button).
 */
class RippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(63, 140, 255) }
    private val starts = ArrayList<Long>()

    init {
        // FrameLayout skips onDraw by default; without this call no ring would draw.
        setWillNotDraw(false)
    }

    fun newRipple() {
        starts.add(SystemClock.uptimeMillis())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = SystemClock.uptimeMillis()
        starts.removeAll { now - it >= DURATION }
        val radius = minOf(width, height) / 2f
        for (start in starts) {
            // For example, 600 ms into a 1200 ms ring: progress 0.5, alpha (1 - 0.5) * 120 = 60,
            // and the radius is half of half the smaller side.
            val progress = (now - start) / DURATION.toFloat()
            paint.alpha = ((1 - progress) * 120).toInt()
            canvas.drawCircle(width / 2f, height / 2f, radius * progress, paint)
        }
        if (starts.isNotEmpty()) postInvalidateOnAnimation()
    }

    companion object {
        private const val DURATION = 1200L
    }
}
