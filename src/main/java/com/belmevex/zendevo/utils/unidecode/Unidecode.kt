package com.belmevex.zendevo.utils.unidecode

import android.content.Context
import net.gcardone.junidecode.Junidecode

/** Transliterates text to plain ASCII (zhuyin to its latin reading), through junidecode's tables. */
object Unidecode {
    @Suppress("UNUSED_PARAMETER")
    fun decode(context: Context, str: String): String = Junidecode.unidecode(str)
}
