package com.belmevex.zendevo.di

import com.belmevex.zendevo.audio.Mp3Player
import com.belmevex.zendevo.activity.onboarding.OnboardingViewModel
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/** App-wide objects that views and workers fetch through EntryPointAccessors (see AppEntryPoints). */
interface AppComponent {
    fun preferences(): AppPreferences

    fun appPreferences(): AppPreferences

    fun provideOnboardingViewModel(): OnboardingViewModel

    /** The app's settings holder (its preferences). */
    fun getAppHolder(): AppPreferences

    fun mp3Player(): Mp3Player
}
