package com.belmevex.zendevo.utils_helper.app

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList

/**
 * The app's interface language. From Android 13 it is the system's per-app language; the chosen
 * code is kept in the preferences either way.
 */
class LanguageManager(private val context: Context) {
    private var languages: List<String> = emptyList()

    @Volatile
    private var changing = false

    fun updateConfig(config: List<String>) {
        languages = config
    }

    fun isChanging(): Boolean = changing

    fun isCurrent(language: String): Boolean = current() == language

    fun apply(language: String) {
        if (languages.isNotEmpty() && language !in languages) return
        changing = true
        try {
            AppPreferences(context, "PREF_ZENDEVO").language = language
            if (Build.VERSION.SDK_INT >= 33) {
                context.getSystemService(LocaleManager::class.java).applicationLocales = LocaleList.forLanguageTags(language)
            }
        } finally {
            changing = false
        }
    }

    /** Applies the stored language when the system holds another one. */
    fun sync() {
        val stored = AppPreferences(context, "PREF_ZENDEVO").language ?: return
        if (!isCurrent(stored)) apply(stored)
    }

    private fun current(): String? = if (Build.VERSION.SDK_INT >= 33) {
        context.getSystemService(LocaleManager::class.java).applicationLocales.get(0)?.language
    } else {
        AppPreferences(context, "PREF_ZENDEVO").language
    }
}
