/*
 * Base activity that applies night mode and font theme from preferences, registers with EventBus,
 * and offers Firebase event logging to subclasses and fragments. onCreate must run first: it
 * creates the preferences, analytics and registration that later calls rely on, and onDestroy
 * undoes the registration. isSafe marks the span between those two calls. The banner and EventBus
 * handlers are empty hooks for subclasses.
 */
package com.belmevex.zendevo.base

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.belmevex.zendevo.R
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.BannerEvent
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.ConcurrentModificationException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseAppCompatActivity : AppCompatActivity(),
    BannerEvent {

    /**
     * View models are made by the plain Android factory: the saved-state one of this AndroidX set
     * cannot be loaded with its lifecycle version.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory.getInstance(application)

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * A property named pref would get a JVM getter getPref, clashing with the explicit getPref
     * below, so its accessors are renamed.
     */
    @get:JvmName("getPrefHelper") @set:JvmName("setPrefHelper")
    var pref: PrefHelper? = null

    fun getPref(): PrefHelper? = pref

    private var analysticPrefHelper: AnalysticPrefHelper? = null

    protected var adsBanner: AdsBanner? = null

    var isSafe = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Preferences, night mode and theme are set before super.onCreate so they take effect when
        // the activity builds its views.
        pref = PrefHelper(this, "PREF_ZENDEVO")
        AppCompatDelegate.setDefaultNightMode(
            if (pref?.isNightMode() == true) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        // Font-family value 1 selects AppThemeNormal; a RuntimeException or OutOfMemoryError while
        // setting it is swallowed and the current theme stays.
        if (pref?.getFontFamily() == 1) {
            try {
                setTheme(R.style.AppThemeNormal)
            } catch (e: RuntimeException) {
            } catch (e: OutOfMemoryError) {
            }
        }
        super.onCreate(savedInstanceState)
        Application.close = false
        isSafe = true
        analysticPrefHelper = AnalysticPrefHelper(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Registration comes after every field is set, because sticky events already posted are
        // delivered to onEvent as soon as the activity registers.
        EventBus.getDefault().register(this)
    }

    fun trackEvent(event: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("label", label)
        // Calls made before onCreate find firebaseAnalytics null and log nothing.
        if (firebaseAnalytics != null) {
            firebaseAnalytics!!.logEvent(event, bundle)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEvent(data: Any) {

    }

    override fun updateBannerHeight(height: Int) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {

    }

    override fun onDestroy() {
        // Cleared before unregistering so code checking isSafe stops treating the activity as
        // usable; a ConcurrentModificationException from super.onDestroy is swallowed.
        isSafe = false
        EventBus.getDefault().unregister(this)
        try {
            super.onDestroy()
        } catch (e: ConcurrentModificationException) {
        }
    }
}
