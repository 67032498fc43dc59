package com.belmevex.zendevo.utils

import com.belmevex.zendevo.utils.app.GlobalHelper

object AppUtils {
    /** The app language for a locale's language code: one the app has a dictionary for, else English. */
    fun toAppLanguage(locale: String): String =
        if (GlobalHelper.DB_NAME_MAP.containsKey(locale)) locale else GlobalHelper.LANGUAGE_ENG
}
