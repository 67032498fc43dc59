package com.belmevex.zendevo.utils_helper.chat_head

import android.content.Context
import com.belmevex.zendevo.di.AppComponent
import dagger.hilt.android.EntryPointAccessors

/**
 * The quick lookup switch of the settings: kept in the app's preferences, it shows or closes the
 * bubble (ChatHeadService starts only with the overlay permission granted).
 */
class QuickLookupManager private constructor(private val context: Context) {

    private val preferences
        get() = EntryPointAccessors.fromApplication(context, AppComponent::class.java).appPreferences()

    fun isEnabled(): Boolean = preferences.isChatHeadEnabled()

    fun setEnabled(enabled: Boolean) {
        preferences.setChatHeadEnabled(enabled)
        if (enabled) ChatHeadService.start(context) else ChatHeadService.stop(context)
    }

    companion object {
        fun getInstance(context: Context): QuickLookupManager = QuickLookupManager(context.applicationContext)
    }
}
