/*
 * Filters the word list for a search query, pushes the result to the adapter on the main thread
 * and returns the match count.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitMoreDictionaryBsdfFilter(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef,
    private val adapter: TuVungAdapter
) {
    suspend operator fun invoke(query: String): Int {
        // An empty query restores just the current window.
        val filterData = if (query.isEmpty()) {
            listData.subList(start.element, end.element)
        } else {
            // A non-empty query searches the whole list and ignores the window.
            listData.filter { word ->
                val source =
                    word.word + word.phonetic + word.getShortMeanLimit()
                // Word, phonetic and short meaning are joined without separators, so a query can
                // match across them: word "ab" with phonetic "cd" matches "bc".
                StringHelper.toNormalLowerText(source).contains(StringHelper.toNormalLowerText(query))
            }
        }
        withContext(Dispatchers.Main) {
            InitMoreDictionaryBsdfReplace(
                adapter,
                filterData
            ).invoke()
        }
        return filterData.size
    }

}
