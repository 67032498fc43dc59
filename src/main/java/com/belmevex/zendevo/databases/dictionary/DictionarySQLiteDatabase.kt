/*
 * Opens a dictionary SQLite database by file name and shares this open helper with four query
 * helpers for words, SVGs, grammar and examples. onCreate creates nothing, and upgrades and
 * downgrades only call onCreate, so version changes do not touch the schema here. isExistDb tests
 * whether the file already holds grammar data.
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

class DictionarySQLiteDatabase constructor(internal val context: Context, databaseName: String) : SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

    val getWordHelper: GetWordHelper = GetWordHelper(this, context)

    val getSvgHelper: GetSVGHelper = GetSVGHelper(this, context)
    val getGrammarHelper: GetGrammarHelper = GetGrammarHelper(this, context)

    /**
     * The example helper takes the word helper, so getWordHelper must be declared above it,
     * because Kotlin runs property initializers in declaration order.
     */
    val getExampleHelper: GetExampleHelper = GetExampleHelper(this, context, getWordHelper)

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /**
     * Sending downgrades to onUpgrade replaces SQLiteOpenHelper's default downgrade, which throws.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * True only if grammar has a row with id 1. A missing table or a file that cannot be opened
     * throws SQLiteException, which is swallowed and leaves false. The finally close() means the
     * probe leaves no connection open.
     */
    fun isExistDb(): Boolean {
        var isExist = false
        try {
            val checkDB = this.readableDatabase
            val sql = "select * from grammar where id=1 limit 1"
            val c = checkDB.rawQuery(sql, null)
            isExist = c.moveToFirst()
            c?.close()
            checkDB?.close()
        } catch (ignore: SQLiteException) {
        } catch (ignore: IllegalStateException) {
        } finally {
            close()
        }
        return isExist
    }

    companion object {
        const val DATABASE_VERSION = 1
    }
}
