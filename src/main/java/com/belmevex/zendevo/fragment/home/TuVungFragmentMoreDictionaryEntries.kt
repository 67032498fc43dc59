/*
 * Suspend supplier that converts the words between the shared start and end refs into history
 * entries, reading the refs at call time.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import kotlin.jvm.internal.Ref

internal class TuVungFragmentMoreDictionaryEntries(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef
) : suspend () -> List<Entry> {
    override suspend fun invoke(): List<Entry> =
        listData.subList(start.element, end.element).map { it.entryConverted }
}
