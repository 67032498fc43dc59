/*
 * Sets the word view's remember state to NOT_SURE; this throws if the fragment's binding is null.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper

class RememberNotSure(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding!!.wordView.setRemember(LockScreenHelper.NOT_SURE)
    }
}
