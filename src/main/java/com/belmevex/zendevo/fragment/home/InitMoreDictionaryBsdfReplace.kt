/*
 * Hands the adapter a new ArrayList copy of the given words, so it does not receive a subList view
 * of the source list.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word

internal class InitMoreDictionaryBsdfReplace(
    private val adapter: TuVungAdapter,
    private val filter: List<Word>
) {
    suspend operator fun invoke() {
        adapter.replaceData(ArrayList(filter))
    }
}
