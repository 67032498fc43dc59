/*
 * Asks the dictionary repository to grammar-check the word's text, and yields null when the view
 * model has no repository.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.databases.dictionary.model.Word

internal suspend inline fun TuVungAdapter.grammarCheckCoroutine(w: Word): List<GrammarChecker>? {
    return searchViewModel.dictionaryRepository?.checkGrammarCoroutines(w.word)
}
