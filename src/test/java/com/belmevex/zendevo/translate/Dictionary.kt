package com.belmevex.zendevo.translate

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Puts the shipped English dictionary (built by build/data.py) where the app keeps it. */
fun installEnglishDictionary() {
    val file = RuntimeEnvironment.getApplication().getDatabasePath(GlobalHelper.DB_NAME_EN)
    file.parentFile?.mkdirs()
    File("target/dictionaries/cnen.db").copyTo(file, overwrite = true)
    DictionaryDatabase.clearAll()
}
