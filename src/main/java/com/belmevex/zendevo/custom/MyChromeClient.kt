package com.belmevex.zendevo.custom

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * Lets a web page's video go full screen: the page's view is laid over the activity's window until
 * the page closes it.
 */
class MyChromeClient(private val activity: Activity) : WebChromeClient() {
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        (activity.window.decorView as? ViewGroup)?.addView(
            view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onHideCustomView() {
        (activity.window.decorView as? ViewGroup)?.removeView(customView ?: return)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
