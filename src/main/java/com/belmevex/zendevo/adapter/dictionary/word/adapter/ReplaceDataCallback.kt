/*
 * Boolean callback that refreshes the WordAdapter, fires its optional onAnalyticsFished hook, then
 * gives coroutineHelper a lambda returning wordList and one refreshing the adapter again.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import kotlin.jvm.internal.Ref

internal class ReplaceDataCallback(
    private val adapter: WordAdapter,
    private val wordList: List<*>,
    private val word2: Ref.ObjectRef<*>,
    private val word1: String
) : Function1<Boolean, Unit> {

    override operator fun invoke(result: Boolean) {
        adapter.notifyDataSetChanged()
        // Skipped when onAnalyticsFished is null.
        adapter.onAnalyticsFished?.invoke()
        adapter.coroutineHelper.execute(
            { wordList },
            { adapter.notifyDataSetChanged() }
        )
    }
}
