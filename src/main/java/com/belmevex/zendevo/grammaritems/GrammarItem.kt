package com.belmevex.zendevo.grammaritems

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.speech.SpeakableItem

/** A grammar point's row of the word list: its title, level and use (no speaker). */
@Suppress("UNUSED_PARAMETER")
class GrammarItem(
    query: String,
    private val item: Grammar,
    context: Context,
    historyHelper: HistoryDb?,
    onClick: (Any, Int) -> Unit,
    onAction: (Any, Int) -> Unit
) : SpeakableItem(item, onClick, null) {
    override fun word(): String = item.title

    override fun pinyin(): String = item.level

    override fun mean(): String = item.use
}
