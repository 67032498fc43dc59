/*
 * Calls renderImage and, only when it returns a file, hands that file to getDataBase on the main
 * dispatcher.
 */
package com.belmevex.zendevo.screenstran

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScreenTranslationService.captureScreen() {
    val file = renderImage()
    if (file != null) {
        withContext(Dispatchers.Main){
            getDataBase(file)
        }
    }
}
