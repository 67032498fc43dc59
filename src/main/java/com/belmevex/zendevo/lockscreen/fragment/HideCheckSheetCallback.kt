/*
 * Hides the fragment's check sheet each time this callback is executed.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback

class HideCheckSheetCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.hideCheckSheet()
    }
}
