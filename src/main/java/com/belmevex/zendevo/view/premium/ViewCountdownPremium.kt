/*
 * Shows a countdown as three zero-padded hour, minute and second fields, with their backgrounds
 * chosen once from the night-mode setting. setTextCountDown splits a millisecond duration into
 * those fields. The title and the three getters let callers set other text or styling on the inner
 * views.
 */
package com.belmevex.zendevo.view.premium

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databinding.ViewCountdownPremiumBinding
import com.belmevex.zendevo.R.drawable as DrawableRes

class ViewCountdownPremium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ViewCountdownPremiumBinding.inflate(LayoutInflater.from(context), this, true)
    private val pref = AppPreferences(context, "PREF_ZENDEVO")

    init {
        updateBackground()
    }

    private fun updateBackground() {
        if (pref.isNightMode()) {
            binding.tvHour.setBackgroundResource(DrawableRes.bg_countdown_premium_dark)
            binding.tvMin.setBackgroundResource(DrawableRes.bg_countdown_premium_dark)
            binding.tvSecond.setBackgroundResource(DrawableRes.bg_countdown_premium_dark)
        } else {
            binding.tvHour.setBackgroundResource(DrawableRes.bg_countdown_premium)
            binding.tvMin.setBackgroundResource(DrawableRes.bg_countdown_premium)
            binding.tvSecond.setBackgroundResource(DrawableRes.bg_countdown_premium)
        }
    }

    val hour: CustomTextView
        get() = binding.tvHour

    val min: CustomTextView
        get() = binding.tvMin

    val second: CustomTextView
        get() = binding.tvSecond

    val title: CustomTextView
        get() = binding.tvTitle

    @SuppressLint("DefaultLocale")
    fun setTextCountDown(timeInMillis: Long) {
        // Hours are not wrapped at 24: 90,061,000 ms gives 25 hours, leaving 61,000 ms for 1
        // minute and 1 second.
        val hours = timeInMillis / (1000 * 60 * 60)
        val minutes = (timeInMillis % (1000 * 60 * 60)) / (1000 * 60)
        // The remainder modulo a minute drops whole hours and minutes, and integer division
        // discards leftover milliseconds, so 1,999 ms shows as 01.
        val seconds = (timeInMillis % (1000 * 60)) / 1000

        // %02d pads to two digits but does not truncate, so 125 hours shows as 125.
        binding.tvHour.text = String.format("%02d", hours)
        binding.tvMin.text = String.format("%02d", minutes)
        binding.tvSecond.text = String.format("%02d", seconds)
    }

}
