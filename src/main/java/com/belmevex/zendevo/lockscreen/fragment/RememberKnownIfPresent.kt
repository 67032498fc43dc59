/*
 * Marks the word view as KNOW, but does nothing when the binding or word view is already null.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper

class RememberKnownIfPresent(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding?.wordView?.setRemember(LockScreenHelper.KNOW)
    }
}
