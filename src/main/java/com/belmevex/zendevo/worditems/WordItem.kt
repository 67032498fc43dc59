/*
 * Gives SpeakableItem a word's row texts: the word, with a 1-based rank before it when a position
 * is given, its pinyin, and a short meaning.
 */
package com.belmevex.zendevo.worditems

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.speech.SpeakableItem
import com.belmevex.zendevo.utils.SpeakTextHelper

/** A word's row of the word list; wordPosition (0-based) numbers the popularity ranking. */
@Suppress("UNUSED_PARAMETER")
class WordItem(
    query: String,
    private val item: Word,
    context: Context,
    ttsHelper: SpeakTextHelper?,
    onClick: (Any, Int) -> Unit,
    onAction: (Any, Int) -> Unit,
    private val wordPosition: Int? = null
) : SpeakableItem(item, onClick, ttsHelper) {
    /**
     * A position of 4 puts "5. " before the word; a null position shows the bare word.
     */
    override fun word(): String = wordPosition?.let { "${it + 1}. ${item.word}" } ?: item.word

    override fun pinyin(): String? = item.pinyin

    override fun mean(): String = item.getShortMeanLimit(2)
}
