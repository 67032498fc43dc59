/*
 * Extends WebView so that text selection shows an empty system action menu and the host learns
 * when the finger lifts and when a selection stops changing. Both startActionMode overloads hand
 * WebView an ActionModeCallbackWrapper, whose prepare step restarts a 160 ms settle timer.
 * onTouchEvent keeps fingerDown current before passing each event on.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.webkit.WebView

class SelectableWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    var onFingerUp: (() -> Unit)? = null
    var onSelectionSettled: (() -> Unit)? = null
    var fingerDown = false
        private set

    private val settleRunnable = Runnable {
        onSelectionSettled?.invoke()
    }

    // Hides the system selection menu and reports once the selection has stopped changing
    inner class ActionModeCallbackWrapper : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = true
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.clear()
            removeCallbacks(settleRunnable)
            // Removing before posting leaves one pending call: prepares at 0 ms and 100 ms fire
            // onSelectionSettled once, at 260 ms.
            postDelayed(settleRunnable, 160)
            return true
        }
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? =
        super.startActionMode(wrapCallback(callback))

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
        super.startActionMode(wrapCallback(callback), type)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // ACTION_POINTER_UP is not listed, so fingerDown stays true until the last finger
            // lifts or the gesture is cancelled.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_MOVE -> fingerDown = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fingerDown = false
                onFingerUp?.invoke()
            }
        }
        return super.onTouchEvent(event)
    }

    fun wrapCallback(callback: ActionMode.Callback?) = ActionModeCallbackWrapper()
}
