package com.belmevex.zendevo.utils_helper.app

import java.text.Normalizer

/** Search of the lesson history: text compared without case and accents. */
object StringHelper {
    fun normalize(text: String): String =
        Normalizer.normalize(text.trim().lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")

    fun contains(text: String, query: String): Boolean = text.contains(query)
}
