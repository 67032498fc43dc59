/*
 * Builds display rows from a word list, testing each word against two search strings. In detail
 * mode a matching word gets a label row from its level result, written over the adapter row at the
 * same index, followed by detail and translation analytics. Any other word becomes a simple row
 * kept only in the local list.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReplaceDataTask (
    private val adapter: WordAdapter,
    private val wordList: MutableList<Word>,
    private val word1: String,
    private val word2: Ref.ObjectRef<String>,
){
    suspend fun run() {
        val list: MutableList<WordAdapter.DataWord> = ArrayList()
        for (w in wordList) {
            if ((StringHelper.isMatch(w.word, word2.element) || StringHelper.isMatch(
                    w.word,
                    word1
                ))
                && adapter.isDetail
            ) {
                adapter.wordLevelHelper?.getResult(w, w.kindStr ?: ""
                ) { label, number, frequency ->
                    list.add(
                        adapter.DataWord(
                            adapter.EntryData(w, mutableListOf(label, number, frequency)),
                            WordAdapter.TYPE_LABEL
                        )
                    )
                }
                // The last collected row replaces the adapter row at its index only when that
                // index exists; e.g. with one row collected, index 0 is overwritten if dataList is
                // not empty.
                if (adapter.dataList.size > list.lastIndex && list.lastIndex >= 0) {
                    adapter.dataList[list.lastIndex] = list.last()
                    withContext(Dispatchers.Main) {
                        adapter.notifyItemChanged(list.lastIndex)
                    }
                }
                adapter.analyticWordDetail(w, list, false)
                adapter.analyticsTranslate()
            } else {
                list.add(adapter.DataWord(w, WordAdapter.TYPE_SIMPLE))
            }
        }
    }
}
