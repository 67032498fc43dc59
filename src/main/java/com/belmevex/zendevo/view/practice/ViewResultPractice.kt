/*
 * Result summary card. updateResult picks a passed or failed color, writes the percent and state
 * labels through applyTextState, and draws the oval progress in that color. applyTextState sets
 * the text color from the completed flag, and for null or empty text it also sets the passed or
 * failed background and string. The name, date, total and time labels are exposed for callers to
 * fill.
 */
package com.belmevex.zendevo.view.practice

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ResultPracticeBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView

class ViewResultPractice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ResultPracticeBinding.inflate(LayoutInflater.from(context), this, true)
    val tvName get() = binding.tvName
    val tvDate get() = binding.tvDate
    val tvState get() = binding.tvState
    val tvPercent get() = binding.tvPercent
    val tvTotalValue get() = binding.tvTotalValue
    val tvTotalTitle get() = binding.tvTotalTitle
    val tvTimeTitle get() = binding.tvTimeTitle
    val tvTimeValue get() = binding.tvTimeValue
    val progressOvalView get() = binding.progressOvalView

    fun updateResult(percent: Float, completed: Boolean) {
        // One flag drives the oval color and both label styles, so they always agree.
        val color = when {
            completed -> ContextCompat.getColor(context, ColorRes.progressPassed)
            else -> ContextCompat.getColor(context, ColorRes.progressFailed)
        }

        // The float is shown with Kotlin's default formatting, so 75.0f becomes "75.0%". Because
        // the text is non-empty, only the text color changes and the background is left as it is.
        tvPercent.applyTextState(
            "$percent%",
            completed
        )

        // A null text sends the state label down the branch that sets the passed or failed
        // background and string.
        tvState.applyTextState(
            null,
            completed
        )

        // The same percent value shown in the label is passed to the oval, with color as a named
        // argument.
        progressOvalView.setProgressWithColor(percent, color = color)
    }

    /**
     * Extension on CustomTextView, so it can be applied to any label of that type in this view.
     */
    private fun CustomTextView.applyTextState(text: String?, completed: Boolean) {
        when {
            completed -> {
                setTextColor(ContextCompat.getColor(context, ColorRes.textGreen))
                // Only the empty-text branch sets a background, so a label given explicit text
                // keeps whatever background it already had.
                if (text.isNullOrEmpty()) {
                    setBackgroundResource(DrawableRes.bgResultPassed)
                    this.text = context.getString(StringRes.resultPassed)
                } else {
                    this.text = text
                }
            }

            else -> {
                setTextColor(ContextCompat.getColor(context, ColorRes.textRed))
                if (text.isNullOrEmpty()) {
                    setBackgroundResource(DrawableRes.bgResultFailed)
                    this.text = context.getString(StringRes.resultFailed)
                } else {
                    this.text = text
                }
            }
        }
    }
}
