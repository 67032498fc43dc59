/*
 * Shows a revive panel with a five-second bar that shrinks from full width to zero, next to a
 * label counting down the seconds. Both buttons hide the panel before invoking their callback.
 * When the countdown ends on its own while the panel is still visible, it hides the panel and
 * calls onSkip.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.belmevex.zendevo.databinding.ReviveBinding
import com.belmevex.zendevo.R.string as StringRes
import java.util.Locale

/**
 * Countdown UI for the revive timer.
 *
 * Shows a shrinking countdown bar and skips revive when it runs out while still visible;
 * the player can also choose to watch or skip.
 */
class ReviveCountdownController(
    private val binding: ReviveBinding,
    private val marginScale: Float,
    private val onWatch: () -> Unit,
    private val onSkip: () -> Unit,
) {
    private var countdownAnimator: ValueAnimator? = null

    init {
        binding.watchButton.setOnClickListener {
            hide()
            onWatch()
        }
        binding.skipButton.setOnClickListener {
            hide()
            onSkip()
        }
    }

    fun show(yOffset: Int) {
        val resources = binding.root.resources
        binding.titleText.text = resources.getString(StringRes.revive_title).uppercase(Locale.getDefault())
        // Pushes the body down by yOffset times marginScale; the body's layout params must be
        // FrameLayout params or the cast throws.
        binding.reviveBody.layoutParams = (binding.reviveBody.layoutParams as android.widget.FrameLayout.LayoutParams).apply {
            topMargin = (yOffset * marginScale).toInt()
        }
        binding.root.visibility = View.VISIBLE
        startCountdown()
    }

    fun hide() {
        countdownAnimator?.cancel()
        countdownAnimator = null
        binding.root.visibility = View.GONE
    }

    fun isVisible(): Boolean = binding.root.visibility == View.VISIBLE

    private fun startCountdown() {
        countdownAnimator?.cancel()
        val bar = binding.reviveBar
        val countdownText = binding.txtReviveCountdown
        val resources = binding.root.resources
        // Set by onCancel; Android also reports onAnimationEnd after a cancel, so this flag keeps
        // a cancelled countdown from triggering onSkip.
        var cancelled = false
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                bar.scaleX = value
                // Rounds the remaining time up and never shows 0: at value 0.5 that is 2.5s, shown
                // as 3, and at value 0 it is clamped to 1.
                val seconds = (kotlin.math.ceil(5000L * value / 1000f)).toInt().coerceAtLeast(1)
                countdownText.text = resources.getString(StringRes.revive_countdown, seconds)
            }
        }
        animator.addAnimatorCallbacks(
            onCancel = { cancelled = true },
            onEnd = { if (!cancelled && isVisible()) { hide(); onSkip() } },
        )
        animator.start()
        countdownAnimator = animator
        // Pivot at the left edge so the bar shrinks toward its start rather than toward its
        // centre.
        bar.pivotX = 0f
        bar.scaleX = 1f
    }
}
