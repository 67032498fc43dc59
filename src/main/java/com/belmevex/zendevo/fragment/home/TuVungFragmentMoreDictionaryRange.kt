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
     * Sets the visible window to [s, e). For example, s=20 and e=40 shows 20 words.
     */
    override fun invoke(s: Int, e: Int) {
        // The shared refs are updated first, so the filter, entries and word-at lambdas use the
        // same window.
        start.element = s
        end.element = e
        adapter.replaceData(listData.subList(s, e))
    }
}
