/*
 * Speaks the current word through the word view; a null binding throws.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback

class SpeakWordCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.binding!!.wordView.speakWord()
    }

}
