/*
 * Answers each entry-point getter from a single object per Application. Preferences, the language
 * manager, the layer manager, the launch gate and the getAudioPlayer player are kept in fields and
 * reused. themeManager, dictionaryDatabaseProvider, viewModel, provideOnboardingViewModel and
 * mp3Player build a new object on each call. Both repository getters delegate to
 * FsrsRepository.getInstance(app).
 */
package com.belmevex.zendevo.di

import com.belmevex.zendevo.audio.Mp3Player
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabaseProvider
import android.app.Application
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.activity.onboarding.OnboardingViewModel
import com.belmevex.zendevo.repository.LayerManagerRepository
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.LanguageManager
import com.belmevex.zendevo.utils_helper.app.ThemeManager
import com.belmevex.zendevo.viewmodel.SignInViewModel
import dagger.hilt.internal.GeneratedComponent

/**
 * The app's object graph, written by hand instead of generated: Hilt's EntryPoints and
 * EntryPointAccessors reach it through the Application, which hands it out as its component.
 * Every entry-point interface in this package is implemented here.
 */
class AppEntryPoints(private val app: Application) : GeneratedComponent, AppComponent, PreferencesEntryPoint,
    LanguageEntryPoint, ThemeEntryPoint, SignInEntryPoint, WorkerEntryPoint, AppEntryPoint, PreviewEntryPoint,
    DictionaryEntryPoint, ActivityEntryPoint, AudioPlayerEntryPoint {
    /**
     * Uses Kotlin's default synchronized lazy, so concurrent first calls build one AppPreferences.
     * The preferences, appPreferences and getAppHolder getters all return it.
     */
    private val preferences by lazy { AppPreferences(app, "PREF_ZENDEVO") }

    private val languageManager by lazy { LanguageManager(app) }

    /**
     * Initializing this forces preferences to be built first.
     */
    private val layerManager by lazy { LayerManagerRepository(preferences) }

    /**
     * Eager and single, so the 500 ms gap is app-wide: opening one screen and then another 300 ms
     * later blocks the second.
     */
    private val launchState = LaunchState()

    /**
     * getAudioPlayer returns this one lazily built player on every call, unlike mp3Player, which
     * constructs a new player each time.
     */
    private val mockTestPlayer by lazy { Mp3Player() }

    override fun getAudioPlayer(): Mp3Player = mockTestPlayer

    override fun launchState(): LaunchState = launchState

    override fun preferences(): AppPreferences = preferences

    override fun appPreferences(): AppPreferences = preferences

    override fun languageManager(): LanguageManager = languageManager

    override fun themeManager(): ThemeManager = ThemeManager(app)

    override fun layerManager(): LayerManagerRepository = layerManager

    override fun dictionaryDatabaseProvider(): DictionaryDatabaseProvider = DictionaryDatabaseProvider()

    override fun provideOnboardingViewModel(): OnboardingViewModel = OnboardingViewModel()

    override fun getAppHolder(): AppPreferences = preferences

    override fun viewModel(): SignInViewModel = SignInViewModel(app)

    override fun mp3Player(): Mp3Player = Mp3Player()

    override fun fsrsRepository(): FsrsRepository = FsrsRepository.getInstance(app)

    override fun syncRepository(): FsrsRepository = FsrsRepository.getInstance(app)
}
