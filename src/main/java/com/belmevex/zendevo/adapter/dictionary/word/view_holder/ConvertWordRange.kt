/*
 * Converts the words inside the current start/end window of a list into entries, keeping their
 * order in a new list.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import kotlin.jvm.internal.Ref

internal fun convertWordRange(
    listData: List<Word>, start: Ref.IntRef, end: Ref.IntRef
): List<Entry> {

    val result = mutableListOf<Entry>()

    // The end index is exclusive, so a window of 3..6 converts three words.
    listData.subList(start.element, end.element).forEach { word ->
        result.add(word.entryConverted)
    }

    return result
}
