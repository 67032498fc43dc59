package com.github.promeg.pinyinhelper

import com.ibm.icu.text.Transliterator

/**
 * Stand-in for TinyPinyin's Pinyin (no registry here serves it): each Chinese character's pinyin
 * in capitals without tones, from ICU's Han-Latin transliteration; other characters stay as they
 * are. The pieces are joined by the separator.
 */
object Pinyin {
    private val hanToLatin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper") }

    fun isChinese(c: Char): Boolean = Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN

    fun toPinyin(str: String, separator: String): String =
        str.map { if (isChinese(it)) hanToLatin.transliterate(it.toString()) else it.toString() }
            .joinToString(separator)
}
