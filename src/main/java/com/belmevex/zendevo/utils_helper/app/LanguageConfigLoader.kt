package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import com.belmevex.zendevo.utils.app.GlobalHelper

/** Hands the languages the app can be used in (those it has a dictionary for) to its receiver. */
class LanguageConfigLoader(private val context: Context, private val onLoaded: (List<String>) -> Unit) {
    fun load() {
        onLoaded(GlobalHelper.DB_NAME_MAP.keys.sorted())
    }
}
