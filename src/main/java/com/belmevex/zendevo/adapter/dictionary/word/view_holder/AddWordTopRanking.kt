/*
 * Appends the word helper's top-ranking words to the given list and returns its new size, counting
 * any words already there.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.viewmodel.SearchViewModel

internal fun addWordTopRanking(listData: MutableList<Word>, searchViewModel: SearchViewModel): Int {
    listData.addAll(searchViewModel.getWordHelper.getWordTopRanking())
    return listData.size
}
