/*
 * Removes a TitleMarginUpdater from the view's tree observer once the view leaves its window, and
 * does nothing on attach.
 */
package com.belmevex.zendevo.activity.tiny_lesson

import android.view.View

class LayoutListenerDetacher(private val updater: TitleMarginUpdater) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {
        v.viewTreeObserver.removeOnGlobalLayoutListener(updater)
    }
}
