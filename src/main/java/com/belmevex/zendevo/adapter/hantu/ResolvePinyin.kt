/*
 * Fills svg.pinyin from the dictionary entry for svg.word and returns it.
 */
package com.belmevex.zendevo.adapter.hantu

import com.belmevex.zendevo.databases.dictionary.model.Svg

fun HanTuAdapter.resolvePinyin(svg: Svg): String? {
    svg.pinyin = dictionarySQLiteDatabase?.getWordHelper?.getWordByWord(svg.word ?: "")?.pinyin
    return svg.pinyin
}
