package com.belmevex.zendevo.model

import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.annotations.SerializedName
import com.belmevex.zendevo.utils.app.GlobalHelper

/** The measure word of a headword (the dictionary's "measure" JSON): the word, its pinyin, an example. */
class MeasureWord(
    @SerializedName("measure") val measure: String?,
    @SerializedName("pinyin") val pinyin: String?,
    @SerializedName("examples") val examples: String?
) {
    /** The measure word in the script the user reads (display mode 0 is traditional). */
    fun getMeasure(pref: PrefHelper): String = inScript(measure, pref)

    /** The example in the script the user reads. */
    fun examples(pref: PrefHelper): String = inScript(examples, pref)

    private fun inScript(text: String?, pref: PrefHelper): String =
        if (pref.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) StringHelper.convertChineseTraditional(pref.context, text.orEmpty()) else text.orEmpty()
}
