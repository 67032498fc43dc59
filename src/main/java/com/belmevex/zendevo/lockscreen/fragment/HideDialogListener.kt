/*
 * Collapses the dialog layout to GONE once its hide animation ends.
 */
package com.belmevex.zendevo.lockscreen.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideDialogListener(private val fragment: MainLockScreenFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The animation can end after the fragment is no longer safe to touch, and the binding!!
        // below would then throw.
        if (!fragment.isSafe())
            return
        fragment.binding!!.lnDialog.visibility = View.GONE
    }
}
