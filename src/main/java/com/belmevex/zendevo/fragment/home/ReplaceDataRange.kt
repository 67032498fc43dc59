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
        x: Int,
        y: Int,
    ) {
        // start and end are shared refs, so other readers see the new window too.
        start.element = x
        end.element = y
        // x must not exceed y, and y must not exceed listData.size, or subList throws.
        adapter.replaceData(
            listData.subList(start.element, end.element),
        )
    }
}
