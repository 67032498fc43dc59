package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import kotlin.jvm.internal.Ref

internal class TuVungFragmentMoreDictionaryRange(
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
    private val adapter: TuVungAdapter,
    private val listData: List<Word>
) : (Int, Int) -> Unit {
    /**
     * Sets the visible window to [fromIndex, toIndex). For example, fromIndex=20 and toIndex=40 shows 20 words.
     */
    override fun invoke(fromIndex: Int, toIndex: Int) {
        // The shared refs are updated first, so the filter, entries and word-at lambdas use the
        // same window.
        start.element = fromIndex
        end.element = toIndex
        adapter.replaceData(listData.subList(fromIndex, toIndex))
    }
}
