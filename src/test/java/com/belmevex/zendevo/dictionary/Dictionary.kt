package com.belmevex.zendevo.dictionary

import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The English dictionary as the app has it once downloaded (built by build/data.py). */
object Dictionary {
    fun install() {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath(GlobalHelper.DB_NAME_EN)
        file.parentFile?.mkdirs()
        File("target/dictionaries/cnen.db").copyTo(file, overwrite = true)
        context.assets.open(ZhuYinDatabase.DB_NAME).use { input ->
            context.getDatabasePath(ZhuYinDatabase.DB_NAME).outputStream().use { input.copyTo(it) }
        }
        DictionaryDatabase.clearAll()
    }

    /** Empties the search history, which the app keeps in one database for the whole run. */
    fun clearHistory() {
        val history = HistorySQLiteDatabase.getInstance(RuntimeEnvironment.getApplication()).handleHistory
        history.deleteAllHistories()
        var left: Int? = null
        waitUntil {
            history.getAllHistories(1) { left = it.size }
            left == 0
        }
    }
}
