/*
 * Streak progress bar. updateProgress turns count divided by total into a fill width relative to
 * progressBackground, restyles the fill and the count label by streak tier, and animates the fill.
 * currentWidth carries the fill width from one animation to the next, and any running animator is
 * cancelled before a new one starts. The count label is moved so it follows the end of the fill.
 */
package com.belmevex.zendevo.view.practice

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ProgressStreakPracticeBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.show
import kotlin.math.max

class ViewProgressStreakPractice @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ProgressStreakPracticeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Updated on every animation frame, so a cancelled animation leaves the partial width here and
     * the next animation starts from it.
     */
    private var currentWidth = 0
    private var animator: ValueAnimator? = null
    /**
     * Divisor for the fill fraction. With total 0, a count of 0 gives NaN, which becomes width 0,
     * and a positive count gives Infinity, which is clamped to the full width when the background
     * has a width.
     */
    private var total = 100
    fun setTotal(total: Int) {
        this.total = total
    }

    /**
     * Tiers are up to 3, 4 to 5, 6 to 7, and 8 or more, each with its own drawable. The first two
     * tiers use textOnPrimary and the last two use textOnAccent, so streak 6 gets bgStreakLevel3
     * with textOnAccent.
     */
    private fun getStreakStyle(streak: Int): Pair<Int, Int> = when {
        streak <= 3 -> DrawableRes.bgStreakLevel1 to ColorRes.textOnPrimary
        streak <= 5 -> DrawableRes.bgStreakLevel2 to ColorRes.textOnPrimary
        streak <= 7 -> DrawableRes.bgStreakLevel3 to ColorRes.textOnAccent
        else -> DrawableRes.bgStreakLevel4 to ColorRes.textOnAccent
    }

    /**
     * Unspecified measure specs give the label its natural width from its current text, whatever
     * its present layout size.
     */
    private fun measureCountWidth(): Int {
        binding.tvCount.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return binding.tvCount.measuredWidth
    }

    /**
     * Example: total 100, count 25 and a 400 px background give percent 0.25 and a target of 100
     * px. The background width is read at call time, so before layout it is 0 and so is the
     * target.
     */
    fun updateProgress(count: Int, streak: Int) {
        val percent = count.toFloat() / total
        // updateStreak sets the "+n" text before animateWidth measures the label, so the measured
        // width matches the new text.
        updateStreak(streak)
        val backgroundWidth = binding.progressBackground.width
        val targetWidth = (percent * backgroundWidth).toInt()

        animateWidth(targetWidth)
    }

    private fun animateWidth(targetWidth: Int) {
        val countWidth = measureCountWidth()
        // The clamp keeps the fill inside the background when count is negative or larger than
        // total.
        val targetWidth = targetWidth.coerceIn(0, binding.progressBackground.width)
        // Cancelling stops the old animator's updates, so only one listener writes the fill width.
        animator?.cancel()

        animator = ValueAnimator.ofInt(currentWidth, targetWidth).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                currentWidth = value
                val layoutParams = binding.progressFill.layoutParams
                layoutParams.width = value
                // The layout params are assigned back because that is what requests a new layout;
                // changing the width field alone does not.
                binding.progressFill.layoutParams = layoutParams
                // countWidth is captured once before the animation starts, so each frame uses that
                // same label width.
                binding.tvCount.translationX = calcTranslation(countWidth, value)
            }
            duration = 200L
            start()
        }
    }

    // Keeps the count label's right edge aligned with the end of the filled bar.
    private fun calcTranslation(countWidth: Int, width: Int): Float {
        // Example: fill 100 and label 30 give 70. Fill 20 gives 0, because max stops the label
        // from moving left of the bar's start.
        return max(0f, width - countWidth.toFloat())
    }

    private fun updateStreak(streak: Int) {
        setStreak(streak)
        val (barRes, textColorRes) = getStreakStyle(streak)
        applyStreakStyle(barRes, textColorRes)
    }

    private fun applyStreakStyle(barRes: Int, textColorRes: Int) {
        binding.apply {
            progressFill.setBackgroundResource(barRes)
            tvCount.setBackgroundResource(barRes)
            tvCount.setTextColor(
                ContextCompat.getColor(
                    context,
                    textColorRes
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun setStreak(streak: Int) {
        // Streaks of 0 or 1 hide the label, and 2 or more show it, for example "+2". The label is
        // still restyled by applyStreakStyle while hidden.
        if (streak < 2) {
            binding.tvCount.hide()
        } else {
            binding.tvCount.show()
            binding.tvCount.text = "+$streak"
        }
    }
}
