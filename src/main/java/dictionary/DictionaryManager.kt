package dictionary

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

/** The dictionary the user chose (the one open, else the one of the chosen language). */
class DictionaryManager private constructor(private val context: Context) {
    val wordDatabase: DictionaryDatabase
        get() = DictionaryDatabase.getShared() ?: DictionaryDatabase.initDB(
            context, GlobalHelper.getDbName(PrefHelper(context, "PREF_ZENDEVO").getDBLanguage())
        )

    companion object {
        fun getInstance(context: Context) = DictionaryManager(context.applicationContext)
    }
}
