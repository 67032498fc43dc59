/*
 * Base bottom sheet for the app's dialogs. It loads preferences and picks a theme when created,
 * receives EventBus state events on the main thread between onCreate and onDestroy, and forwards
 * analytics to the hosting activity.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBSDF : BottomSheetDialogFragment() {
    var preferenceHelper: PrefHelper? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = if (activity != null) PrefHelper(requireActivity(), "PREF_ZENDEVO") else null
        EventBus.getDefault().register(this)
        if (null != preferenceHelper) {
            // A font family of 1 selects the Nomal theme and any other value the default one; with
            // no preferences the style is left unchanged.
            setStyle(
                STYLE_NORMAL, if (null != preferenceHelper && preferenceHelper!!.getFontFamily() == 1
                ) R.style.AppBottomSheetDialogThemeNomal else R.style.AppBottomSheetDialogTheme
            )
        }
    }

    fun trackEvent(event: String, action: String, label: String) {
        if (activity is BaseAppCompatActivity) {
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
        }
    }

    fun isSafe(): Boolean {
        return !isRemoving && activity != null && !isDetached && isAdded && view != null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
