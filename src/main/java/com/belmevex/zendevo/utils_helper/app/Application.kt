package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.di.AppEntryPoints
import com.yariksoffice.lingver.Lingver
import dagger.hilt.internal.GeneratedComponentManager
import helper.FontSettings
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.belmevex.zendevo.utils.app.BillingRepository
import com.belmevex.zendevo.utils_helper.chat_head.ChatHeadService

/**
 * The app's Application (declared in the manifest). It keeps the process-wide state that screens
 * and services read statically: the application context, whether the app is in the foreground and
 * since when, and the launch time. It also holds the app's object graph (AppEntryPoints), which
 * Hilt's EntryPointAccessors find here.
 */
class Application : android.app.Application(), DefaultLifecycleObserver, GeneratedComponentManager<Any>,
    Configuration.Provider {
    private val entryPoints by lazy { AppEntryPoints(this) }

    /** WorkManager starts on its first use (the sync workers) with its default setup. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun generatedComponent(): Any = entryPoints

    override fun onCreate() {
        super<android.app.Application>.onCreate()
        instance = this
        launchTime = System.currentTimeMillis()
        timeForceGround = launchTime
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(ActivityTracker)
        Lingver.init(this)
        FontSettings.install(AppWordLookup(this))
    }

    override fun onStart(owner: LifecycleOwner) {
        isInForeground = true
        timeForceGround = System.currentTimeMillis()
        // The day streak moves on once a day, when the app first comes to the front that day.
        learningState()?.setStreak()
        // The quick lookup bubble, when switched on and allowed over other apps.
        ChatHeadService.start(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        isInForeground = false
        learningState()?.run { timeUsed += System.currentTimeMillis() - timeForceGround }
    }

    /**
     * The learning statistics, which also move the achievements: none until MainActivity has
     * installed the achievements database (opened before, it would be made empty for good).
     */
    private fun learningState() = AnalysticPrefHelper(this).takeIf { getDatabasePath(AchievementDatabase.DB_NAME).exists() }

    /** The store's billing, one for the process (BillingViewModel reads it here). */
    val billingRepository: BillingRepository
        get() = BillingRepository.getInstance(this)

    companion object {
        lateinit var instance: Application

        /** Set when the quick-search bubble closes the app's screens, cleared by the next screen. */
        var close = false

        /** When the app last came to the foreground (ms); usage time is counted from it. */
        var timeForceGround = 0L

        var launchTime = 0L

        var isInForeground = false

        /** The device model, "unknown" when the system gives none. */
        val deviceName: String by lazy { Build.MODEL?.takeIf { it.isNotBlank() } ?: "unknown" }

        private var lastPopupTime = 0L

        fun isBackground(): Boolean = !isInForeground

        /** The flash cards show as a stack of cards that are swiped away (not as a list). */
        fun isCardStackMode(): Boolean = true

        /** Each flash card is a two-sided flip view (EasyFlipView). */
        fun useFlipView(): Boolean = true

        fun getLastPopupTime(): Long = lastPopupTime

        fun getAppContext(): Context? = if (::instance.isInitialized) instance.applicationContext else null

        fun context(): Context? = getAppContext()

        fun applicationContext(): Context = instance.applicationContext
    }
}
