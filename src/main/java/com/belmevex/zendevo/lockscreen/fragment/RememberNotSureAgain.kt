/*
 * Applies NOT_SURE to the word view, the same call RememberNotSure makes, and likewise needs a
 * non-null binding.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper

class RememberNotSureAgain(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding!!.wordView.setRemember(LockScreenHelper.NOT_SURE)
    }

}
