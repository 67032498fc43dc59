package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word

import kotlin.jvm.internal.Ref

internal class ReplaceDataRange(
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
    private val adapter: TuVungAdapter,
    private val listData: List<Word>,
) : (Int, Int) -> Unit {
    override fun invoke(
        fromIndex: Int,
        toIndex: Int,
    ) {
        // start and end are shared refs, so other readers see the new window too.
        start.element = fromIndex
        end.element = toIndex
        // fromIndex must not exceed toIndex, and toIndex must not exceed listData.size, or subList throws.
        adapter.replaceData(
            listData.subList(start.element, end.element),
        )
    }
}
