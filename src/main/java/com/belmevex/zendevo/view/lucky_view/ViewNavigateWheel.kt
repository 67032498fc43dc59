/*
 * A toggle control: each click on the inner button flips rule, which swaps the icon and label
 * between the on and off resources. The new value is then passed to onViewListener.
 */
package com.belmevex.zendevo.view.lucky_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewNavigateWheelBinding
import com.belmevex.zendevo.extensions.clicks
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes

class ViewNavigateWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = ViewNavigateWheelBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter runs only on assignment, so the initial true shows whatever the layout defines
     * until rule is first set.
     */
    var rule = true
        set(value) {
            field = value
            when (rule) {
                true -> {
                    binding.ivRule.setImageResource(DrawableRes.ruleOnIcon)
                    binding.tvRule.text = context.getString(StringRes.ruleOnLabel)
                }

                else -> {
                    binding.ivRule.setImageResource(DrawableRes.ruleOffIcon)
                    binding.tvRule.text = context.getString(StringRes.ruleOffLabel)
                }
            }
        }

    /**
     * Called after the icon and label already show the new value.
     */
    var onViewListener: ((rule: Boolean) -> Unit)? = null

    init {
        binding.button.clicks {
            rule = !rule
            onViewListener?.invoke(rule)
        }
    }
}
