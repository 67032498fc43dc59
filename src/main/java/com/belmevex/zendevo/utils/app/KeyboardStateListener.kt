/*
 * Reports whether the soft keyboard is shown by comparing the window's visible frame with the full
 * root height on each layout pass.
 */
package com.belmevex.zendevo.utils.app

import android.graphics.Rect
import android.view.View
import com.belmevex.zendevo.listener.VoidCallback

class KeyboardStateListener(private val rootView: View) {
    private var onKeyboardShowListener: VoidCallback? = null
    private var onKeyboardHideListener: VoidCallback? = null
    fun setKeyboardShowListener(onKeyboardShowListener: VoidCallback) {
        this.onKeyboardShowListener = onKeyboardShowListener
    }

    fun setKeyboardHideListener(onKeyboardHideListener: VoidCallback) {
        this.onKeyboardHideListener = onKeyboardHideListener
    }

    /**
     * Each call adds one more listener that is never removed. The callbacks run on every pass,
     * even when nothing has changed.
     */
    fun toggleKeyboardState() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = rootView.rootView.height

            // For example, a root 2000 px tall with a visible frame 1200 px tall gives 800, which
            // is over 500, so the show callback runs.
            val keypadHeight = screenHeight - (r.bottom - r.top)
            if (keypadHeight > 500) {
                onKeyboardShowListener?.execute()
            } else {
                onKeyboardHideListener?.execute()
            }
        }
    }
}
