/*
 * Holds one example sentence with its translation and phonetic text. The isChinese flag picks
 * which text content returns, which table name is used, and whether an audio path can be built.
 * The (id, isChinese) constructor makes an empty shell that updateData fills in later.
 */
package com.belmevex.zendevo.databases.dictionary.model

import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class Example(
    val id: Int,
    var example: String?,
    var mean: String?,
    var cnPhonetic: String?,
    var p: String,
    private var isChinese: Boolean
) {
    /**
     * The id is -1 and the pinyin goes into both cnPhonetic and p, so getAudioPath always returns
     * null for these objects.
     */
    constructor(example: String, mean: String, pinyin: String) : this(
        -1,
        example,
        mean,
        pinyin,
        pinyin,
        true
    )

    constructor(id: Int, isChinese: Boolean) : this(id, null, null, null, "", isChinese)

    val content: String get() {
        // Strips whitespace runs and tags, so "<b>你 好</b>" becomes "你好". Null text gives "".
        return (if (isChinese) example else mean)?.replace(Regex("\\s+|<.*?>"), "") ?: ""
    }

    /**
     * A null argument clears the texts to null and p to "". id and isChinese are never changed.
     */
    fun updateData(e: Example?) {
        this.example = e?.example
        this.mean = e?.mean
        this.cnPhonetic = e?.cnPhonetic
        this.p = e?.p ?: ""
    }

    /**
     * A path is built only for the "vi" language, a positive id and Chinese text. The second
     * format value is 1 when the talk id is 205 and 0 otherwise; a passed talkID takes precedence
     * over pref.talkId.
     */
    fun getAudioPath(pref: PrefHelper, talkID: Int? = null): String? {
        return if (pref.getDBLanguage() == "vi" && id > 0 && isChinese) {
            String.format(
                GlobalHelper.AUDIO_URL, "e_cnvi", talkID?.let {
                    if (it == 205) 1 else 0
                } ?: run {
                    if (pref.talkId == 205) 1 else 0
                }, id
            )
        } else {
            null
        }
    }

    fun isChinese() = isChinese

    fun setChinese(isChinese: Boolean) {
        this.isChinese = isChinese
    }

    val tableName: String get() = if (isChinese) "e_cnvi" else "e_vicn"
}
