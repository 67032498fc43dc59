/*
 * Suspend filter over the current window of words, bounded by the shared start and end refs, that
 * pushes the matches into the adapter and returns how many there are.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TuVungFragmentMoreDictionaryFilter(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
    private val adapter: TuVungAdapter
) : suspend (String) -> Int {
    override suspend operator fun invoke(query: String): Int {
        // An empty query keeps the whole window, e.g. start 20 and end 40 gives 20 words.
        val result = if (query.isEmpty()) {
            listData.subList(start.element, end.element)
        } else {
            listData.subList(start.element, end.element).filter {
                // Each word joined with its limited short meaning is normalized and checked for
                // the normalized query.
                StringHelper.toNormalLowerText(it.word + it.getShortMeanLimit())
                    .contains(StringHelper.toNormalLowerText(query))
            }
        }
        // The adapter is updated on the main dispatcher, so callers may run this on a background
        // dispatcher.
        withContext(Dispatchers.Main) { adapter.replaceData(result.toMutableList()) }
        return result.size
    }
}
