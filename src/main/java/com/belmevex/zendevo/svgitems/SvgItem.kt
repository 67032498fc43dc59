package com.belmevex.zendevo.svgitems

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.speech.SpeakableItem
import com.belmevex.zendevo.utils.SpeakTextHelper

/** A character's row of the word list: the character, its reading and its Han-Viet or radical. */
@Suppress("UNUSED_PARAMETER")
class SvgItem(
    query: String,
    private val item: Svg,
    context: Context,
    onClick: (Any, Int) -> Unit,
    onAction: (Any, Int) -> Unit,
    ttsHelper: SpeakTextHelper? = null
) : SpeakableItem(item, onClick, ttsHelper) {
    override fun word(): String? = item.word

    override fun pinyin(): String? = item.pinyin

    override fun mean(): String? = item.cn_vi ?: item.sets
}
