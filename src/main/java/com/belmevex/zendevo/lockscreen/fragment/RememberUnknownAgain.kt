/*
 * Applies UNKNOW to the word view exactly as RememberUnknown does; a null binding throws.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper

class RememberUnknownAgain(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding!!.wordView.setRemember(LockScreenHelper.UNKNOW)
    }

}
