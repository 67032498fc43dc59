/*
 * Formats the remaining time into a ViewWrappedYear's tvCountdown once per second. While a day or
 * more remains it uses a localized days string; in the last day it shows an hh:mm:ss clock.
 */
package com.belmevex.zendevo.view.reviews

import android.os.CountDownTimer
import com.belmevex.zendevo.R.string as StringRes
import java.util.concurrent.TimeUnit

class YearCountdownTimer(
    millisInFuture: Long,
    private val year: ViewWrappedYear
) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        year.binding.tvCountdown.text = "00:00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        // Hours are not taken modulo 24, but they are shown only when days is 0, so they stay
        // below 24. For example, 3,725,000 ms gives 01:02:05.
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60

        val text = if (days > 0) {
            year.context.getString(StringRes.daysRemaining, days)
        } else {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }

        year.binding.tvCountdown.text = text
    }
}
