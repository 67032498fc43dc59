package com.belmevex.zendevo.databases.dictionary.utils

import android.content.Context
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

/**
 * Sino-Vietnamese (Hán Việt) reading of Chinese text, character by character, from the character
 * table of the Vietnamese dictionary: "学生" gives "HỌC SINH". Characters without a reading are kept.
 */
class MiniKanjiHelper private constructor(private val database: DictionaryDatabase) {

    fun getMiniKanji(text: String): String {
        val readings = text.map { ch ->
            if (!StringHelper.isChinese(ch)) ch.toString() else " " + (reading(ch.toString()) ?: ch.toString()) + " "
        }
        return readings.joinToString("").replace(Regex("\\s+"), " ").trim()
    }

    private fun reading(ch: String): String? = try {
        database.readableDatabase.rawQuery("SELECT cn_vi FROM svg WHERE word = ? LIMIT 1", arrayOf(ch)).use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getString(0).substringBefore('.').uppercase().ifEmpty { null } else null
        }
    } catch (e: SQLiteException) {
        null
    }

    companion object {
        private var shared: MiniKanjiHelper? = null

        /** On the user's dictionary: another language's file would be opened empty and left behind. */
        @Synchronized
        fun initDB(context: Context): MiniKanjiHelper {
            val name = GlobalHelper.getDbName(PrefHelper(context, "PREF_ZENDEVO").dbLanguage)
            return shared?.takeIf { it.database.databaseName == name }
                ?: MiniKanjiHelper(DictionaryDatabase(context.applicationContext, name)).also { shared?.database?.close(); shared = it }
        }
    }
}
