package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.app.PrefHelper

/** The app's light or dark theme, as the settings store it. */
class ThemeManager(private val context: Context) {
    fun isDarkMode(): Boolean = PrefHelper(context, "PREF_ZENDEVO").isNightMode()

    /** The app's theme (one style; night mode switches its colours). */
    fun getThemeRes(): Int = R.style.AppTheme
}
