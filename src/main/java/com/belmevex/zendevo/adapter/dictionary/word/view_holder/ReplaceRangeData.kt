/*
 * A callable that moves the shared start/end window to a new range and shows that slice of the
 * word list in the adapter.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import kotlin.jvm.internal.Ref

internal class ReplaceRangeData(
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
    private val adapter: TuVungAdapter,
    private val listData: List<Word>
) : (Int, Int) -> Unit {

    override fun invoke(from: Int, to: Int) {
        // The refs are updated first, so any other code holding the same refs sees the new window.
        start.element = from
        end.element = to
        adapter.replaceData(listData.subList(from, to))
    }
}
