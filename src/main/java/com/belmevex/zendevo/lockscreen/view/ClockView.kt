/*
 * A two-line clock. It shows the time when created and, once startClock is called, redraws every
 * second on the main thread until the view leaves the window.
 */
package com.belmevex.zendevo.lockscreen.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.belmevex.zendevo.databinding.LayoutClockviewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The lock screen's clock: hours and minutes over the day's date, refreshed every second. */
class ClockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Runnable {

    private val binding: LayoutClockviewBinding
    private val handler = Handler(Looper.getMainLooper())

    init {
        orientation = VERTICAL
        binding = LayoutClockviewBinding.inflate(LayoutInflater.from(context), this)
        showTime()
    }

    fun startClock() {
        // Dropping any pending tick first keeps repeated calls from stacking several loops, each
        // redrawing every second.
        handler.removeCallbacks(this)
        run()
    }

    private fun showTime() {
        val now = Date()
        binding.tvHours.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        binding.tvDay.text = SimpleDateFormat("EEEE, dd · MM · yyyy", Locale.getDefault()).format(now)
    }

    override fun run() {
        showTime()
        // Each tick reschedules itself, so the loop runs until its callback is removed.
        handler.postDelayed(this, 1000)
    }

    override fun onDetachedFromWindow() {
        // Stops the ticks once detached. After the view is attached again, startClock must be
        // called again.
        handler.removeCallbacks(this)
        super.onDetachedFromWindow()
    }
}
