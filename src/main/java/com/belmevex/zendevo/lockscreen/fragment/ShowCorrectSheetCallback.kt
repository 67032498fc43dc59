/*
 * Opens the fragment's correct-answer sheet, always passing true as its flag.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback

class ShowCorrectSheetCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.showCorrectSheet(true)
    }

}
