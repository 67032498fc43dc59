/*
 * Stand-in for the Facebook share dialog: with no Facebook app or web session on this device it
 * can show nothing (canShow is false), and no share ever succeeds.
 */
package com.facebook.share.widget

import android.app.Activity
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer

class ShareDialog {
    constructor(activity: Activity)
    constructor(fragment: Fragment)

    enum class Mode { AUTOMATIC, NATIVE, WEB, FEED }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<Sharer.Result>) {}

    fun show(content: Any, mode: Mode) {}

    companion object {
        @JvmStatic
        fun canShow(contentType: Class<*>): Boolean = false
    }
}
