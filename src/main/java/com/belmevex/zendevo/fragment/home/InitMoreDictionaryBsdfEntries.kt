/*
 * Converts the words in the window marked by the shared start and end refs into history entries,
 * keeping list order.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import kotlin.jvm.internal.Ref

internal class InitMoreDictionaryBsdfEntries(
    private val listData: List<Word>,
    private val start: Ref.IntRef,
    private val end: Ref.IntRef
){
    suspend operator fun invoke(): List<Entry> {
        val list = arrayListOf<Entry>()
        // Both bounds are read at call time, so a window moved by the range setter is seen here.
        listData.subList(start.element, end.element).forEach {
            list.add(it.entryConverted)
        }
        return list
    }

}
