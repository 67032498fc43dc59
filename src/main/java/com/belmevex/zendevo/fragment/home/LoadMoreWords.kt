/*
 * Fetches words for a level through WordTagsHelper and appends them to the caller's list.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.WordTagsHelper

internal suspend fun loadMoreWords(
    level: String,
    fragment: TuVungFragment,
    list: List<String>,
    listData: MutableList<Word>,
): Int {
    val data =
        WordTagsHelper.getListData(
            level,
            fragment.context,
            list,
            fragment.searchViewModel,
        )
    // The list is mutated in place, so the caller sees the new words and gets back the running
    // total.
    listData.addAll(data)
    return listData.size
}
