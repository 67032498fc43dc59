/*
 * Shows a banking-discount button whose background follows the stored night-mode setting and whose
 * label is built from the stored discount rate, both set only at construction. A tap plays a zoom
 * animation, and when it ends ViewBankingPremiumListener calls listener.onBankingClick.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databinding.ViewBankingPremiumBinding
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.listener.BankingPremiumListener
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes

class ViewBankingPremium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ViewBankingPremiumBinding.inflate(LayoutInflater.from(context), this, true)
    private val pref = AppPreferences(context, "PREF_ZENDEVO")

    var listener: BankingPremiumListener? = null

    init {
        updateContent()
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.textView.setOnSafeClickListener {
            Animations.zoomClickAnimation(it, ViewBankingPremiumListener(this), 0.96f)
        }
    }

    private fun updateContent() {
        if (pref.isNightMode()) {
            binding.textView.setBackgroundResource(DrawableRes.bg_banking_premium_dark)
        } else {
            binding.textView.setBackgroundResource(DrawableRes.bg_banking_premium)
        }
        val discount = pref.getBankingDiscount()
        val text = context.getString(StringRes.banking_discount_format)
        // An empty format string leaves the label text from the layout untouched.
        if (text.isNotEmpty()) {
            // Falls back to 0.1 when there is no discount or no rate; the rate is a fraction, so
            // 0.25 becomes 25 and the default becomes 10.
            val percent = discount?.getRate(null) ?: 0.1
            val percentage = (percent * 100).toInt()
            // Conversion truncates, so a rate below 0.01 (such as 0.009, giving 0) shows the plain
            // banking_premium text instead of a formatted percentage.
            val formattedText = if (percentage > 0) {
                String.format(text, percentage)
            } else {
                context.getString(StringRes.banking_premium)
            }
            binding.textView.text = formattedText
        }
    }

    val textView: CustomTextView
        get() = binding.textView
}
