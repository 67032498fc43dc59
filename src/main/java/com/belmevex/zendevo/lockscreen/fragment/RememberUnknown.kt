/*
 * Sets the word view's remember state to UNKNOW, throwing when the fragment binding is null.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper

class RememberUnknown(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding!!.wordView.setRemember(LockScreenHelper.UNKNOW)
    }
}
