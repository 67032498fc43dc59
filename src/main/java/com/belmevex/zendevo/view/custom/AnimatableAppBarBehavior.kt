package com.belmevex.zendevo.view.custom

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * [AppBarLayout.Behavior] that also supports smooth programmatic
 * offset animation via [animateOffsetTo].
 */
@Keep
class AnimatableAppBarBehavior(context: Context, attrs: AttributeSet) :
	AppBarLayout.Behavior(context, attrs) {

	private var offsetAnimator: ValueAnimator? = null

	/**
	 * Animate the AppBarLayout's top/bottom offset from its current position
	 * to [targetOffset] over [duration] milliseconds.
	 *
	 * @param coordinator  The parent CoordinatorLayout, passed the app bar on every animation frame.
	 * @param appBar       The AppBarLayout to animate.
	 * @param targetOffset Target offset in pixels. 0 = fully expanded, negative = collapsed.
	 * @param duration     Animation duration in ms. Defaults to 300 ms.
	 */
	fun animateOffsetTo(
		coordinator: CoordinatorLayout,
		appBar: AppBarLayout,
		targetOffset: Int,
		duration: Long = 300L
	) {
		// Clamp target to valid range so we never overshoot
		val maxRange = appBar.totalScrollRange
		// Offsets run from 0 (expanded) down to -totalScrollRange. With a range of 200, a target
		// of -350 becomes -200 and a target of 50 becomes 0.
		val clampedTarget = targetOffset.coerceAtMost(0).coerceAtLeast(-maxRange)

		val currentOffset = topAndBottomOffset
		// This returns before cancelling, so an animation already in progress keeps running.
		if (currentOffset == clampedTarget) return

		// Only one animator runs at a time. A new call restarts from the offset it has reached.
		offsetAnimator?.cancel()

		offsetAnimator = ValueAnimator.ofInt(currentOffset, clampedTarget).apply {
			this.duration = duration
			addUpdateListener { animator ->
				val animated = animator.animatedValue as Int
				// Apply the animated offset, then pass the app bar to the coordinator
				setTopAndBottomOffset(animated)
				coordinator.dispatchDependentViewsChanged(appBar)
			}
			start()
		}
	}

	/** Cancel any in-progress programmatic animation. */
	fun stopAnimation() {
		offsetAnimator?.cancel()
		offsetAnimator = null
	}

}
