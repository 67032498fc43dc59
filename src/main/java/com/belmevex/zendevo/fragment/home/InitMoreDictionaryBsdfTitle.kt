/*
 * Picks a title for a page of the current window: the word itself if it contains Chinese,
 * otherwise its short meaning.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref

internal class InitMoreDictionaryBsdfTitle(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef
) : (Int) -> String {
    override fun invoke(page: Int): String {
        val data = listData.subList(start.element, end.element)
        // Page is relative to the window: with start 20, page 3 is listData[23]; an out-of-range
        // page falls back to the first word, and an empty window throws.
        val pos = data.getOrNull(page) ?: data.first()
        return if (StringHelper.containChinese(pos.word)) {
            pos.word
        } else {
            pos.getShortMeanLimit()
        }
    }
}
