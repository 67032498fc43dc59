/*
 * Detects the soft keyboard by comparing the root view's height with the visible window frame on
 * every global layout pass, then calls the stored show or hide callback.
 */
package com.belmevex.zendevo.utils.app

import android.graphics.Rect
import android.view.View
import com.belmevex.zendevo.listener.VoidCallback

class KeyboardStateChangeListener(
    private val rootView: View,
) {
    private var onKeyboardShowListener: VoidCallback? = null
    private var onKeyboardHideListener: VoidCallback? = null

    fun setKeyboardShowListener(onKeyboardShowListener: VoidCallback) {
        this.onKeyboardShowListener = onKeyboardShowListener
    }

    fun setKeyboardHideListener(onKeyboardHideListener: VoidCallback) {
        this.onKeyboardHideListener = onKeyboardHideListener
    }

    fun toggleKeyboardState() {
        // Each call adds another listener, and none is removed. The callback fields are read at
        // layout time, so callbacks set later are still used.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            // a large gap between root height and visible frame means the keyboard is shown
            val heightDiff = rootView.rootView.height - (r.bottom - r.top)
            // The threshold is 500 px. For example, a root of 2400 with a visible frame of 1500
            // gives 900, which counts as shown. Callbacks fire on every layout pass, not only when
            // the state changes.
            if (heightDiff > 500) {
                onKeyboardShowListener?.execute()
            } else {
                onKeyboardHideListener?.execute()
            }
        }
    }
}
