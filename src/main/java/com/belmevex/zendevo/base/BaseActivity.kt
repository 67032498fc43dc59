package com.belmevex.zendevo.base

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.BannerEvent
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils_helper.app.ThemeManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the newer screens that inflate a view binding. It sets the binding's root as the
 * content, then runs initViewModel, initConfig and initListener on the binding and initObservers. Like
 * BaseAppCompatActivity it registers on the EventBus and tracks events, but its preferences are
 * AppPreferences ("PREF_ZENDEVO"), as these screens call them: getUserId(): String?,
 * getProfile(), language… (PrefHelper has members of the same JVM names with other types).
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), BannerEvent {

    /**
     * View models are made by the plain Android factory: the saved-state one of this AndroidX set
     * cannot be loaded with its lifecycle version. A factory of the screen's own application (the
     * shared getInstance keeps the first application it was given).
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory(application)
    lateinit var binding: VB

    var pref: AppPreferences? = null

    protected var adsBanner: AdsBanner? = null

    protected var adsInterval: AdsInterval? = null

    var isSafe = false

    private var firebaseAnalytics: FirebaseAnalytics? = null

    abstract fun getViewBinding(): VB

    /** The system bar insets last applied to the screen; null until they arrive. */
    var activityInsects: Insets? = null

    open fun VB.initConfig(savedInstanceState: Bundle?) {}

    open fun VB.initListener() {}

    open fun initViewModel() {}

    open fun initObservers() {}

    /**
     * Called with the system bar insets; returning true means the screen placed its content
     * itself.
     */
    open fun onConfigEdgeToEdge(insets: WindowInsetsCompat, activityInsets: Insets): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        pref = AppPreferences(this, "PREF_ZENDEVO")
        // The theme chosen in the theme picker (its styles are the app's theme with its colours).
        setTheme(ThemeManager(this).getThemeRes())
        super.onCreate(savedInstanceState)
        Application.close = false
        isSafe = true
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        binding = getViewBinding()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            activityInsects = bars
            onConfigEdgeToEdge(insets, bars)
            insets
        }
        EventBus.getDefault().register(this)
        initViewModel()
        binding.initConfig(savedInstanceState)
        binding.initListener()
        initObservers()
    }

    fun trackEvent(event: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("label", label)
        firebaseAnalytics?.logEvent(event, bundle)
    }

    fun finishAllActivityTask() {
        finishAffinity()
    }

    override fun updateBannerHeight(height: Int) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {}

    override fun onDestroy() {
        isSafe = false
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/** The screen's preferences, as the newer screens ask for them. */
fun BaseActivity<*>.getPref(): AppPreferences? = pref
