/*
 * Shows a countdown by running a YearCountdownTimer that writes straight into binding, which is
 * why binding is internal. setupView cancels any running timer before starting a new one, so only
 * one ticks at a time. Detaching from the window or calling cancelTimer stops and clears it.
 */
package com.belmevex.zendevo.view.reviews

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.databinding.WrappedYearBinding
import com.belmevex.zendevo.extensions.layoutInflater
import java.util.Calendar

class ViewWrappedYear @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal val binding = WrappedYearBinding.inflate(layoutInflater(context), this, true)

    private var timer: CountDownTimer? = null

    /**
     * The default is computed by millisUntilYear at each call. A value of 0 makes the timer go
     * straight to onFinish.
     */
    fun setupView(millisInFuture: Long = millisUntilYear()) {
        timer?.cancel()
        timer = YearCountdownTimer(millisInFuture, this).apply {
            start()
        }
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimer()
    }

    companion object {
        // Milliseconds left until 8 January of the given year, or 0 once it has passed.
        fun millisUntilYear(year: Int = 2026): Long {
            // Fields not set here come from the current instant and the default time zone, so the
            // target is local midnight.
            val target = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, Calendar.JANUARY)
                set(Calendar.DAY_OF_MONTH, 8)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            val now = System.currentTimeMillis()
            val diff = target.timeInMillis - now

            return if (diff > 0) diff else 0L
        }
    }
}
