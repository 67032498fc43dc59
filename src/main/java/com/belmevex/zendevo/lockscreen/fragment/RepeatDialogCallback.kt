/*
 * Shows the repeat dialog with two handlers: the first jumps to repeatStart and shows a count, and
 * the second hides that count.
 */
package com.belmevex.zendevo.lockscreen.fragment

import android.view.View
import com.belmevex.zendevo.listener.VoidCallback

class RepeatDialogCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        fragment.lockScreenHelper?.showDialogRepeat({
            fragment.lockScreenPreferenceHelper?.apply {
                fragment.setWord(repeatStart)
                fragment.binding!!.tvRepeatCount.visibility = View.VISIBLE
                // The first handler's argument becomes the repeat count text, shown after the word
                // at repeatStart is set.
                fragment.binding!!.tvRepeatCount.text = it.toString()
            }
        }, {
            fragment.binding!!.tvRepeatCount.visibility = View.GONE
        })
    }
}
