/*
 * Drives a prepare panel through two states: a source view in which a bar sweeps across its track
 * on a loop, and a result view with a success or failure title. showSource and showResult set
 * which child views are visible and then call show. Both hide and showResult go through
 * cancelAnimation, which drops a queued start as well as a running animator. The sweep is posted
 * to the track so it starts after layout, when the track and bar widths are known.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.belmevex.zendevo.databinding.PreparePanelBinding
import com.belmevex.zendevo.R.string as StringRes

/**
 * Controls the prepare panel: a looping bar animation while preparing, then the result.
 */
class LoadingBarController(
    private val binding: PreparePanelBinding,
    onPickAnother: () -> Unit,
    onExit: () -> Unit,
) {
    private var barAnimator: ValueAnimator? = null
    private var pendingShimmer: Runnable? = null

    companion object {
    }

    init {
        binding.pickAnotherButton.setOnClickListener { onPickAnother() }
        binding.exitButton.setOnClickListener { onExit() }
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
        // Posted so root.height has been measured; the result bar is lifted by 5% of the panel
        // height, e.g. -40px for an 800px panel.
        binding.root.post {
            binding.resultBar.translationY = -binding.root.height * 0.05f
        }
    }

    fun hide() {
        cancelAnimation()
        binding.root.visibility = View.GONE
    }

    fun showSource(sourceName: String) {
        binding.titleText.text = sourceName
        binding.countText.visibility = View.GONE
        binding.prepareTrack.visibility = View.VISIBLE
        binding.pickAnotherButton.visibility = View.GONE
        showPrepare()
        show()
    }

    fun showPrepare() {
        val bar = binding.prepareBar
        val track = binding.prepareTrack
        cancelAnimation()
        // The runnable clears pendingShimmer itself when it runs, so cancelAnimation only removes
        // a callback that is still queued.
        val start = Runnable {
            pendingShimmer = null
            startShimmer(track, bar)
        }
        pendingShimmer = start
        track.post(start)
    }

    fun cancelAnimation() {
        pendingShimmer?.let { binding.prepareTrack.removeCallbacks(it) }
        pendingShimmer = null
        barAnimator?.cancel()
        barAnimator = null
        // Returns the bar to its resting place, since cancelling leaves it wherever the last frame
        // put it.
        binding.prepareBar.translationX = 0f
    }

    fun showResult(success: Boolean, count: Int) {
        val resources = binding.root.resources
        binding.titleText.text = resources.getString(if (success) StringRes.prepare_result_success else StringRes.prepare_result_failure)
        binding.countText.text = resources.getString(StringRes.prepare_result_count, count)
        binding.countText.visibility = if (success) View.VISIBLE else View.GONE
        binding.prepareTrack.visibility = View.INVISIBLE
        binding.pickAnotherButton.visibility = View.VISIBLE
        cancelAnimation()
        show()
    }

    private fun startShimmer(track: FrameLayout, bar: View) {
        val trackWidth = track.width.toFloat()
        val barWidth = bar.width.toFloat()
        // Without measured widths the sweep is skipped and is not retried.
        if (trackWidth <= 0f || barWidth <= 0f) return
        // Runs from fully past the left edge (-barWidth) to the track's right edge, e.g. -40 to
        // 300 for a 40px bar in a 300px track, repeating every 1.1s.
        val animator = ValueAnimator.ofFloat(-barWidth, trackWidth).apply {
            duration = 1100
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { bar.translationX = it.animatedValue as Float }
        }
        animator.start()
        barAnimator = animator
    }
}
