/*
 * Redraws the whole list only when wordId matches the first word's id.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal suspend fun TuVungAdapter.notifyIfFirstWord(wordId: Int?) {
    if (wordId == wordList.firstOrNull()?.id) {
        notifyDataSetChanged()
    }
}
