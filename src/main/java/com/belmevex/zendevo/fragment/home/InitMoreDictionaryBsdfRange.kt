/*
 * Moves the visible window: stores the bounds in the shared refs read by the entry, title and
 * filter helpers, then shows that slice.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import kotlin.jvm.internal.Ref

internal class InitMoreDictionaryBsdfRange(
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
    private val adapter: TuVungAdapter,
    private val listData: List<Word>
) : (Int, Int) -> Unit {
    override fun invoke(fromIndex: Int, toIndex: Int) {
        start.element = fromIndex
        end.element = toIndex
        // For (20, 40) the adapter gets items 20 to 39; bounds outside 0..size, or from above to,
        // throw.
        adapter.replaceData(listData.subList(fromIndex, toIndex))
    }
}
