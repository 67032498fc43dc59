/*
 * Looks up the word's pinyin, querying an empty string when the word is null, then stores the
 * result on svg (even a null one) and returns it.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import com.belmevex.zendevo.databases.dictionary.model.Svg

suspend fun HanTuAdapter.lookupPinyin(svg: Svg): String? {
    svg.pinyin = dictionarySQLiteDatabase?.getWordHelper?.getWordByWord(svg.word?:"")?.pinyin
    return svg.pinyin
}
