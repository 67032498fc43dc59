package com.belmevex.zendevo.databases.dictionary.model

import com.belmevex.zendevo.databases.history_database.model.Entry
import com.google.gson.Gson

/**
 * A character of the dictionary's svg table: stroke paths (a JSON array of SVG paths, or hanzi-writer
 * data holding "strokes"), stroke count, radical set, meanings (content) and components (detail).
 */
class Svg(
    val id: Int,
    val word: String?,
    val strokes: String?,
    val count: Int?,
    val sets: String?,
    val lucthu: String?,
    val netbut: String?,
    val cn_vi: String?,
    val hinhthai: String?,
    val content: String?,
    val detail: String?,
    var pinyin: String?,
    val popular: String?
) {
    /** The components parsed from detail; null when there are none or they cannot be read. */
    /** The character as a notebook entry (type "k"). */
    val entryConverted: Entry
        get() = Entry(-1, System.currentTimeMillis(), content ?: "", "", pinyin ?: "", 0, 0, "k", word ?: "", hanViet = cn_vi ?: "")

    val detail_2: SvgDetail? by lazy {
        try {
            Gson().fromJson(detail, SvgDetail::class.java)?.also { it.svg = this }
        } catch (e: RuntimeException) {
            null
        }
    }
}
