package com.belmevex.zendevo.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

object FadeAnimator {
    /** An animator (not started) that fades the view from its alpha to the given one. */
    fun fade(view: View, toAlpha: Float, duration: Long): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, toAlpha).setDuration(duration)
}
