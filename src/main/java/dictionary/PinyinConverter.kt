package dictionary

import android.content.Context
import android.icu.text.Transliterator

/** Chinese text to pinyin with tone marks, offline (the system's Han-Latin transliteration). */
class PinyinConverter private constructor() {
    private val hanToLatin by lazy { Transliterator.getInstance("Han-Latin") }

    /** The text's pinyin; empty when the transliteration leaves a Chinese character unconverted. */
    fun toPinyin(text: String): String {
        val pinyin = hanToLatin.transliterate(text).trim()
        return if (pinyin.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }) "" else pinyin
    }

    companion object {
        private val instance by lazy { PinyinConverter() }

        fun getInstance(context: Context): PinyinConverter = instance
    }
}
