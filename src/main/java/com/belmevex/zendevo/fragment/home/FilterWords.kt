/*
 * Filters the word list and hands the result to the adapter on the main thread, returning how many
 * words are now shown.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun filterWords(
    query: String,
    listData: List<Word>,
    start: Ref.IntRef,
    end: Ref.IntRef,
    adapter: TuVungAdapter,
): Int {
    val listResult =
        if (query.isEmpty()) {
            // With an empty query, only the current start..end page is shown, so both refs must
            // lie within listData.
            listData.subList(
                start.element,
                end.element,
            )
        } else {
            // Matches if the normalized query appears anywhere in word, phonetic and short meaning
            // joined without separators.
            listData.filter { word ->
                StringHelper
                    .toNormalLowerText("${word.word}${word.phonetic}${word.getShortMeanLimit()}")
                    .contains(StringHelper.toNormalLowerText(query))
            }
        }
    withContext(Dispatchers.Main) {
        adapter.replaceData(listResult.toMutableList())
    }
    return listResult.size
}
