/*
 * Constraint layout holding one continue label whose look follows the active flag. Assigning
 * active stores the value and restyles the label at once with either the active or the inactive
 * background and text color. Callers set the label's text through tvContent.
 */
package com.belmevex.zendevo.view.practice

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ContinuePracticeBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class ViewContinuePractice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ContinuePracticeBinding.inflate(LayoutInflater.from(context), this, true)
    val tvContent get() = binding.tvContinue

    /**
     * The setter does not run for the initial false, so the label keeps the layout's own style
     * until active is first assigned.
     */
    var active: Boolean = false
        set(value) {
            field = value
            applyStyle(binding.tvContinue, value)
        }

    /**
     * Colors are looked up through the view's context on each call and are not cached.
     */
    private fun applyStyle(view: TextView, active: Boolean) {
        if (active) {
            view.setBackgroundResource(DrawableRes.bgContinueActive)
            view.setTextColor(ContextCompat.getColor(view.context, ColorRes.textOnPrimary))
        } else {
            view.setBackgroundResource(DrawableRes.bgContinueInactive)
            view.setTextColor(ContextCompat.getColor(view.context, ColorRes.textInactive))
        }
    }
}
