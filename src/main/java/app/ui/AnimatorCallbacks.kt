/*
 * Adapts a pair of lambdas to a full Animator.AnimatorListener and ignores the start and repeat
 * events. addAnimatorCallbacks only delegates, and each call adds another listener rather than
 * replacing one.
 */
package app.ui

import android.animation.Animator
import android.animation.ValueAnimator

fun ValueAnimator.addAnimatorCallbacks(onCancel: () -> Unit, onEnd: () -> Unit) {
    attachAnimatorCallbacks(onCancel, onEnd)
}

fun ValueAnimator.attachAnimatorCallbacks(onCancel: () -> Unit, onEnd: () -> Unit) {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) { onEnd() }
        override fun onAnimationCancel(animation: Animator) { onCancel() }
        override fun onAnimationRepeat(animation: Animator) {}
    }
    addListener(listener)
}
