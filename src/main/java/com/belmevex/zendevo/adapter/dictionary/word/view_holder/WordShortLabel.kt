/*
 * Builds a short label for a position inside the current start/end window: the word itself if it
 * contains Chinese, otherwise its limited short meaning.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref

internal class WordShortLabel(
    private val listData: List<Word>, private val start: Ref.IntRef, private val end: Ref.IntRef,
) : (Int) -> String {

    override fun invoke(position: Int): String {
        val subList = listData.subList(start.element, end.element)

        // The position is relative to the window, so with window 10..15 position 2 is list element
        // 12; positions outside it fall back to the window's first word.
        val word = if (position in subList.indices)
            subList[position]
        else
            subList.first()

        return if (StringHelper.containChinese(word.word)) word.word else word.getShortMeanLimit()
    }
}
