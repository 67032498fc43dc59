/*
 * Opens a prebuilt SQLite dictionary file through SQLiteOpenHelper and keeps one shared instance
 * in the companion object. initDB returns the held instance when the requested name matches once
 * ".zip" is removed; otherwise it closes that instance and builds a new one. clearAll closes the
 * instance and drops it. The word, SVG, grammar, example and topic helpers are each built once
 * from this instance. onCreate creates nothing, so the tables come only from the file already on
 * disk.
 */
package com.belmevex.zendevo.databases.dictionary

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetGrammarHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetSVGHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.utils.GetTopicHelper
import com.belmevex.zendevo.utils.app.PrefHelper

/**
 * The ".zip" suffix is stripped from the name, so "dict.zip" opens the file "dict".
 */
class DictionaryDatabase(var context: Context, databaseName: String) :
    SQLiteOpenHelper(context, databaseName.replace(".zip", ""), null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase?) {}

    /**
     * onCreate is empty, so an upgrade, and a downgrade that is routed here, leaves the existing
     * tables unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Built once with the constructor's context; setting context does not rebuild it.
     */
    val pref = PrefHelper(context, "PREF_ZENDEVO")

    /**
     * A ZhuYinDatabase is built while this object is constructed, and only its handleZhuYin is
     * kept.
     */
    val handleZhuYin = ZhuYinDatabase(context).handleZhuYin

    val getWordHelper = GetWordHelper(this)

    fun wordDao() = getWordHelper

    /**
     * Read from pref on every access, so a changed language setting shows up without rebuilding
     * this object.
     */
    val dbLanguage: String get() = pref.dbLanguage

    val getSvgHelper = GetSVGHelper(this)

    val getGrammarHelper = GetGrammarHelper(this)

    val getExampleHelper = GetExampleHelper(this)

    val topicHelper = GetTopicHelper(this)

    /**
     * Returns true only when the grammar table exists and holds at least one row. A missing table
     * or a closed helper throws, the exception is caught, and the result stays false. The finally
     * block closes the helper in every case, so the next readableDatabase call reopens it.
     */
    fun isExistDb(): Boolean {
        var result = false
        try {
            val sqLiteDatabase = this.readableDatabase
            val c = sqLiteDatabase.rawQuery("select * from grammar limit 1", null)
            result = c.moveToFirst()
            c.close()
            sqLiteDatabase.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        } finally {
            this.close()
        }
        return result
    }

    companion object {
        private var shared: DictionaryDatabase? = null

        const val DATABASE_VERSION = 1

        /**
         * getShared and getInstance return the same field, which is null until initDB or setShared
         * runs.
         */
        fun getShared() = shared

        fun getInstance() = shared

        fun setShared(shared: DictionaryDatabase?) {
            this.shared = shared
        }

        /** Closes and forgets the open dictionary (called before its file is replaced). */
        fun clearAll() {
            shared?.close()
            shared = null
        }

        fun initDB(context: Context, databaseName: String): DictionaryDatabase {
            return if (shared != null) {
                // getDatabaseName holds the stripped name, so databaseName is stripped the same
                // way before comparing.
                if (shared?.getDatabaseName() == databaseName.replace(".zip", "")) {
                    // The matching instance is reused with the new context assigned, but pref and
                    // handleZhuYin were built with the earlier context.
                    shared?.context = context
                    shared!!
                } else {
                    // The previous instance is closed and replaced.
                    shared?.close()
                    shared =
                        DictionaryDatabase(context, databaseName)
                    return shared!!
                }
            } else {
                shared =
                    DictionaryDatabase(context, databaseName)
                return shared!!
            }
        }
    }
}
