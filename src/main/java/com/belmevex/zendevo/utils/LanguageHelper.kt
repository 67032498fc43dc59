package com.belmevex.zendevo.utils

import android.content.Context

/**
 * The translation languages as [code, name] pairs. Positions are stored in the preferences
 * (positionTranslateFrom/To), so the order is fixed: 13 and 14 are Chinese (simplified,
 * traditional), 84 is Vietnamese.
 */
class LanguageHelper {
    companion object {
        val LIST_LANGUAGE: Array<Array<String>> = arrayOf(
            arrayOf("af", "Afrikaans"), arrayOf("sq", "Albanian"), arrayOf("ar", "Arabic"),
            arrayOf("hy", "Armenian"), arrayOf("az", "Azerbaijani"), arrayOf("eu", "Basque"),
            arrayOf("be", "Belarusian"), arrayOf("bn", "Bengali"), arrayOf("bs", "Bosnian"),
            arrayOf("bg", "Bulgarian"), arrayOf("ca", "Catalan"), arrayOf("ceb", "Cebuano"),
            arrayOf("ny", "Chichewa"), arrayOf("zh-CN", "Chinese (Simplified)"),
            arrayOf("zh-TW", "Chinese (Traditional)"), arrayOf("hr", "Croatian"), arrayOf("cs", "Czech"),
            arrayOf("da", "Danish"), arrayOf("nl", "Dutch"), arrayOf("en", "English"),
            arrayOf("eo", "Esperanto"), arrayOf("et", "Estonian"), arrayOf("tl", "Filipino"),
            arrayOf("fi", "Finnish"), arrayOf("fr", "French"), arrayOf("gl", "Galician"),
            arrayOf("ka", "Georgian"), arrayOf("de", "German"), arrayOf("el", "Greek"),
            arrayOf("gu", "Gujarati"), arrayOf("ht", "Haitian Creole"), arrayOf("ha", "Hausa"),
            arrayOf("iw", "Hebrew"), arrayOf("hi", "Hindi"), arrayOf("hu", "Hungarian"),
            arrayOf("is", "Icelandic"), arrayOf("ig", "Igbo"), arrayOf("id", "Indonesian"),
            arrayOf("ga", "Irish"), arrayOf("it", "Italian"), arrayOf("ja", "Japanese"),
            arrayOf("kn", "Kannada"), arrayOf("kk", "Kazakh"), arrayOf("km", "Khmer"),
            arrayOf("ko", "Korean"), arrayOf("lo", "Lao"), arrayOf("la", "Latin"),
            arrayOf("lv", "Latvian"), arrayOf("lt", "Lithuanian"), arrayOf("mk", "Macedonian"),
            arrayOf("mg", "Malagasy"), arrayOf("ms", "Malay"), arrayOf("ml", "Malayalam"),
            arrayOf("mt", "Maltese"), arrayOf("mi", "Maori"), arrayOf("mr", "Marathi"),
            arrayOf("mn", "Mongolian"), arrayOf("my", "Myanmar (Burmese)"), arrayOf("ne", "Nepali"),
            arrayOf("no", "Norwegian"), arrayOf("fa", "Persian"), arrayOf("pl", "Polish"),
            arrayOf("pt", "Portuguese"), arrayOf("pa", "Punjabi"), arrayOf("ro", "Romanian"),
            arrayOf("ru", "Russian"), arrayOf("sr", "Serbian"), arrayOf("st", "Sesotho"),
            arrayOf("si", "Sinhala"), arrayOf("sk", "Slovak"), arrayOf("sl", "Slovenian"),
            arrayOf("so", "Somali"), arrayOf("es", "Spanish"), arrayOf("su", "Sundanese"),
            arrayOf("sw", "Swahili"), arrayOf("sv", "Swedish"), arrayOf("tg", "Tajik"),
            arrayOf("ta", "Tamil"), arrayOf("te", "Telugu"), arrayOf("th", "Thai"),
            arrayOf("tr", "Turkish"), arrayOf("uk", "Ukrainian"), arrayOf("ur", "Urdu"),
            arrayOf("uz", "Uzbek"), arrayOf("vi", "Vietnamese"), arrayOf("cy", "Welsh"),
            arrayOf("yi", "Yiddish"), arrayOf("yo", "Yoruba"), arrayOf("zu", "Zulu")
        )

        val listLanguageName: List<String> get() = LIST_LANGUAGE.map { it[1] }

        /** Languages that the on-device translator can load (both Chinese codes map to "zh"). */
        val SUPPORTED_TRANSLATE_OFFLINE = listOf(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
            "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
            "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"
        )

        fun getLanguageCode(position: Int): String = LIST_LANGUAGE[position][0]

        fun getLanguageName(position: Int): String = LIST_LANGUAGE[position][1]

        /** The position of the device's language, English when it is not in the list. */
        fun getDefaultLanguagePosition(context: Context): Int {
            val locale = context.resources.configuration.locales[0]
            val code = when (locale.language) {
                "zh" -> if (locale.country == "TW" || locale.country == "HK") "zh-TW" else "zh-CN"
                "he" -> "iw"
                else -> locale.language
            }
            val position = LIST_LANGUAGE.indexOfFirst { it[0] == code }
            return if (position >= 0) position else LIST_LANGUAGE.indexOfFirst { it[0] == "en" }
        }
    }
}
