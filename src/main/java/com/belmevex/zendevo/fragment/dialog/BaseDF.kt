/*
 * Base dialog fragment that reads preferences and listens on EventBus from onCreate until
 * onDestroy, and forwards analytics to the hosting activity.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.PrefHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseDF : DialogFragment() {
    var preferenceHelper: PrefHelper? = null
    /**
     * Delivered on the posting thread; it also lets EventBus accept the register call below.
     */
    @Subscribe
    fun onEventBus(event: EventState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // requireContext throws if the dialog is not attached, whereas the bottom sheet base falls
        // back to null.
        preferenceHelper = PrefHelper(
            requireContext(), "PREF_ZENDEVO"
        )
    }

    fun trackEvent(event: String, action: String, label: String) {
        if (activity is BaseAppCompatActivity) {
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
        }
    }

    /**
     * True only while the fragment is added, attached, not being removed and has a view, so
     * callers can skip UI work otherwise.
     */
    fun isSafe(): Boolean {
        return !isRemoving && activity != null && !isDetached && isAdded && view != null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
