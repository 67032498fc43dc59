/*
 * Builds history entries for the words between the shared start and end refs, one entry per word
 * in list order.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import kotlin.jvm.internal.Ref

internal class InitUiMoreDictionaryBsdfEntries(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef
){
    suspend operator fun invoke(): List<Entry> {
        val list = arrayListOf<Entry>()
        // Both bounds are read on each call; an empty window gives an empty list.
        listData.subList(start.element, end.element).forEach {
            list.add(
                it.entryConverted
            )
        }
        return list
    }

}
