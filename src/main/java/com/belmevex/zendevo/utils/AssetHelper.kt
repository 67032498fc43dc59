package com.belmevex.zendevo.utils

import android.content.Context
import java.io.IOException

object AssetHelper {
    /** The text of an asset file, or null when it cannot be read. */
    fun readAssetFile(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
