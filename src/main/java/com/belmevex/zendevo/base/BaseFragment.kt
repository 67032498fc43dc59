/*
 * Base fragment that sets up preferences and the app locale on creation, subscribes to EventBus
 * for state and sale-off events, and forwards analytics to its host activity. pref stays null when
 * onCreate finds no context. Registration happens once in onCreate and is removed in onDestroy.
 * isCreated turns true once the view exists, while isSafe checks the live state each time it is
 * called. Subclasses override the empty onClick and event hooks.
 */
package com.belmevex.zendevo.base

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.model.SaleOffObject
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.yariksoffice.lingver.Lingver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * View models are made by the plain Android factory: the saved-state one of this AndroidX set
     * cannot be loaded with its lifecycle version.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)

    /**
     * Renamed getter avoids a JVM clash with the explicit getPref function.
     */
    @get:JvmName("prefValue")
    var pref: PrefHelper? = null
        protected set

    /** The fragment's preferences, as most fragments ask for them. */
    fun getPref(): PrefHelper? = pref
    var adsInterval: AdsInterval? = null
    var isCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a context, pref stays null and no locale is set.
        context?.let { cm ->
            pref = PrefHelper(cm, "PREF_ZENDEVO")

            // The stored language is turned into a locale by GlobalHelper; an
            // IllegalStateException from Lingver is ignored and the locale stays unchanged.
            try {
                Lingver.getInstance().setLocale(
                    cm,
                    GlobalHelper.getLocale(pref!!.dbLanguage)
                )
            } catch (e: IllegalStateException) {
            }
        }

        // The guard avoids the EventBusException that registering the same subscriber twice would
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onClick(v: View?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCreated = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventSaleOff(sale: SaleOffObject) {

    }

    fun trackEvent(
        event: String,
        action: String,
        label: String
    ) {
        // Logs only when hosted by a BaseAppCompatActivity; otherwise, or when detached, the event
        // is dropped.
        val baseAppCompatActivity = activity
        if (baseAppCompatActivity is BaseAppCompatActivity)
            baseAppCompatActivity.trackEvent(event, action, label)
    }

    /**
     * True only while the fragment is not being removed and both its activity and view exist.
     */
    fun isSafe(): Boolean = !isRemoving && activity != null && view != null

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            // A ClassCastException while restoring saved view state is swallowed, leaving the
            // views with their fresh state.
            super.onViewStateRestored(savedInstanceState)
        } catch (e: ClassCastException) {
        }
    }
}
