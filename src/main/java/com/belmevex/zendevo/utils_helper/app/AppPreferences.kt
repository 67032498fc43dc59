package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.content.SharedPreferences
import com.belmevex.zendevo.utils.app.GlobalHelper
import kotlin.math.max
import kotlin.math.min

/**
 * The "PREF_ZENDEVO" preferences as the newer screens call them: the same store and keys as
 * utils.app.PrefHelper.
 */
class AppPreferences(val context: Context, name: String) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** True until a language has been chosen (PrefHelper.isFirtTimeOpenApp). */
    val isFirstLaunch: Boolean
        get() = language.isNullOrEmpty()

    /** The chosen language code (PrefHelper.dBLanguage's key), null before one is chosen. */
    var language: String?
        get() = sharedPreferences.getString("app_language_code", null)
        set(value) = sharedPreferences.edit().putString("app_language_code", value).apply()

    /** The larger of the two stored sides, as in PrefHelper. */
    var screenHeight: Int
        get() = max(sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080), sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920))
        set(value) = sharedPreferences.edit().putInt(GlobalHelper.SCREEN_HEIGHT, value).apply()

    var screenWidth: Int
        get() = min(sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080), sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920))
        set(value) = sharedPreferences.edit().putInt(GlobalHelper.SCREEN_WIDTH, value).apply()
}
