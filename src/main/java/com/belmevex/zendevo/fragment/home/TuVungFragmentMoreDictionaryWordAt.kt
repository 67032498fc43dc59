/*
 * Maps a position in the current start-to-end window of words to that word's text, falling back to
 * the window's first word when the position is out of range.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import kotlin.jvm.internal.Ref

internal class TuVungFragmentMoreDictionaryWordAt(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef
) : (Int) -> String {
    override fun invoke(position: Int): String {
        val sub = listData.subList(start.element, end.element)
        return if (position in sub.indices) sub[position].word else sub.first().word
    }
}
