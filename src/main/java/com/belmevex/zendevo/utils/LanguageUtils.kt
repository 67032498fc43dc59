package com.belmevex.zendevo.utils

import com.belmevex.zendevo.utils.app.GlobalHelper
import java.util.Locale

object LanguageUtils {
    /** The language code of a language or locale tag: "vi-VN" gives "vi", "jp" gives "ja". */
    fun getCode(language: String): String {
        val code = language.lowercase(Locale.US).substringBefore('-').substringBefore('_')
        return if (code == "jp") GlobalHelper.LANGUAGE_JP else code
    }
}
