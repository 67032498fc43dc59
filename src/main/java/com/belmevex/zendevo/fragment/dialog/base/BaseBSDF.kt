/*
 * Base for bottom-sheet dialogs. onCreate builds a preference helper, registers the sheet on the
 * default EventBus and picks the sheet theme from the stored font setting. onDestroy unregisters
 * it, so the two calls stay paired over the fragment's life. Subclasses get analytics forwarding,
 * a liveness check and an overridable EventState handler that runs on the main thread.
 */
package com.belmevex.zendevo.fragment.dialog.base

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNUSED_PARAMETER")
abstract class BaseBSDF : BottomSheetDialogFragment() {

    /**
     * View models are made by the plain Android factory: the saved-state one of this AndroidX set
     * cannot be loaded with its lifecycle version.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    var pref : PrefHelper ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pref = context?.let { PrefHelper(it, "PREF_ZENDEVO") }
        EventBus.getDefault().register(this)
        // This runs in onCreate so that the style is set before the dialog is built. A fontFamily
        // of 1 picks one theme and any other value picks the other; with no context the default
        // style stays.
        pref?.let {
            setStyle(
                DialogFragment.STYLE_NORMAL,
                if (it.fontFamily == 1) R.style.AppBottomSheetDialogThemeNomal else R.style.AppBottomSheetDialogTheme
            )
        }
    }

    /**
     * The event is forwarded only when the host is a BaseAppCompatActivity; otherwise it is
     * silently dropped.
     */
    fun trackEvent(event : String, action: String, label: String){
        if(activity is BaseAppCompatActivity)
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
    }


    /**
     * This is true only while the sheet is not being removed and has both an activity and a view.
     */
    fun isSafe(): Boolean{
        return !this.isRemoving && this.activity != null && this.view != null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState){
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
