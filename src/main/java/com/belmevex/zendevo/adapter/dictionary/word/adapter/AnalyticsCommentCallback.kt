/*
 * Marks a word's feedback as loaded, clears the adapter's loadingComment flag, and redraws the
 * list only while that word is still first.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Word

internal class AnalyticsCommentCallback(private val data: Word, private val adapter: TuVungAdapter) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        data.isLoadedFeedback = true
        adapter.loadingComment = false

        if (data.word == adapter.wordList.firstOrNull()?.word)
            adapter.notifyDataSetChanged()
    }
}
