package com.belmevex.zendevo.model

/**
 * Synonyms and antonyms of a dictionary word (the JSON of its "snym" column).
 */
class SnymWord(
    val syno: List<String>? = null,
    val anto: List<String>? = null
) {
    /** The antonyms as one text, "; " between them; empty when there are none. */
    val anto_2: String get() = anto.orEmpty().joinToString("; ")

    val syno_2: String get() = syno.orEmpty().joinToString("; ")
}
