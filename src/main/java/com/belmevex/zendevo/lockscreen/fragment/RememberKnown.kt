/*
 * Marks the current word view as KNOW; the binding must be non-null, because the !! throws
 * otherwise.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper

class RememberKnown(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding!!.wordView.setRemember(LockScreenHelper.KNOW)
    }
}
