/*
 * Shows the learning-mode dialog through the fragment helper, only while the fragment still has a
 * context.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback

class LearningModeDialogCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.context?.let {
            fragment.lockScreenHelper?.showLearningModeDialog(it)
        }
    }
}
