/*
 * Awaits the pending grammar job, saves the result on matchesWord, and reports it to analytics
 * only when it is non-null.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal suspend fun TuVungAdapter.checkGrammarCoroutine() {
    val match = matchesWord ?: return
    match.grammarChecker = grammarAsync?.await()
    val gc = match.grammarChecker ?: return
    analyticsCheckGrammar(match.id, gc)
}
