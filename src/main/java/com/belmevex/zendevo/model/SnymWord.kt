package com.belmevex.zendevo.model

/**
 * Synonyms and antonyms of a dictionary word (the JSON of its "snym" column).
 */
class SnymWord(
    val syno: List<String>? = null,
    val anto: List<String>? = null
) {
    /** The antonyms as one text, "; " between them; empty when there are none. */
    val antonymsText: String get() = anto.orEmpty().joinToString("; ")

    val synonymsText: String get() = syno.orEmpty().joinToString("; ")
}
