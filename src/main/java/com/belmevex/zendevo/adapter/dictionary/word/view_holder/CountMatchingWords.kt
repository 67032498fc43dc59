/*
 * Filters words against a search string, pushes the result into the adapter on the main thread,
 * and returns how many words it shows.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun countMatchingWords(
    s: String,
    listData: List<Word>,
    start: Ref.IntRef,
    end: Ref.IntRef,
    adapter: TuVungAdapter
): Int {
    // An empty query shows only the current start/end window, not the whole list.
    val filtered = if (s.isEmpty()) {
        listData.subList(start.element, end.element)
    } else {
        listData.filter {
            // Word, phonetic and short meaning are joined before normalizing, so a query can match
            // across where two fields meet.
            val target =
                StringHelper.toNormalLowerText(it.word + it.phonetic + it.getShortMeanLimit())
            target.contains(StringHelper.toNormalLowerText(s))
        }
    }

    // Only the adapter update switches to the main dispatcher; the filtering runs in the caller's
    // context.
    withContext(Dispatchers.Main) {
        replaceAdapterData(adapter, filtered)
    }

    return filtered.size
}
