// Stand-in for OpenCC for Android (com.zqc.opencc), which no registry serves: converts between
// simplified and traditional characters with ICU4J's transliterators (a served library). The real
// library unpacks its dictionaries into a data folder; this one has none, so clearing it only
// removes that folder if an older install left it.
package com.zqc.opencc.android.lib

import android.content.Context
import com.ibm.icu.text.Transliterator
import java.io.File

object ChineseConverter {
    private val transliterators = HashMap<ConversionType, Transliterator>()

    @JvmStatic
    fun convert(text: String, type: ConversionType, context: Context): String =
        synchronized(transliterators) {
            transliterators.getOrPut(type) { Transliterator.getInstance(type.icuId) }
        }.transliterate(text)

    @JvmStatic
    fun clearDictDataFolder(context: Context) {
        File(context.filesDir, "openccdata").deleteRecursively()
    }
}
