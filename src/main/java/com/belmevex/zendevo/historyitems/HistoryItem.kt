package com.belmevex.zendevo.historyitems

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.speech.SpeakableItem
import com.belmevex.zendevo.utils.SpeakTextHelper

/**
 * A searched word's row of the word list. History rows keep no meaning or reading, so a word
 * search ("w") takes them from the dictionary when the row is first shown.
 */
@Suppress("UNUSED_PARAMETER")
class HistoryItem(
    private val item: History,
    context: Context,
    onClick: (Any, Int) -> Unit,
    ttsHelper: SpeakTextHelper?,
    historyHelper: HistoryDb?,
    private val wordDb: GetWordHelper?
) : SpeakableItem(item, onClick, ttsHelper) {
    private val word by lazy { if (item.type == "w") wordDb?.getWordByWord(item.word) else null }

    override fun word(): String = item.word

    override fun pinyin(): String? = item.pinyin ?: word?.pinyin

    override fun mean(): String? = item.mean ?: word?.getShortMeanLimit(2)
}
