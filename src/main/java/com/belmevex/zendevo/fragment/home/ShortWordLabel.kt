/*
 * Labels a position within the current start..end window of the list, using the word itself if it
 * contains Chinese and its short meaning otherwise.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper

import kotlin.jvm.internal.Ref

internal class ShortWordLabel(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
) : (Int) -> String {
    override fun invoke(position: Int): String {
        val word =
            listData.subList(start.element, end.element).getOrElse(position) {
                listData.subList(start.element, end.element).first()
            }
        return if (StringHelper.containChinese(word.word)) {
            word.word
        } else {
            word.getShortMeanLimit()
        }
    }
}
