/*
 * Hides the activity's loading overlay once an animation finishes; start, cancel and repeat events
 * are ignored.
 */
package com.belmevex.zendevo.activity.home

import android.animation.Animator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AnimationEndListener(
    private val activity: MainActivity
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) { }

    override fun onAnimationEnd(animator: Animator) {
        // The coroutine runs in lifecycleScope, so the wait for the resumed state stops if the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            HideLoadingJob(activity).run()
        }
    }

    override fun onAnimationCancel(animator: Animator) { }

    override fun onAnimationRepeat(animator: Animator) { }
}
