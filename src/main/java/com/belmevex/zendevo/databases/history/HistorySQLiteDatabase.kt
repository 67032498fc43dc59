/*
 * Keeps one process-wide SQLite helper for history.db, built on first use with the application
 * context. onCreate is empty, and upgrades and downgrades only call it, so version changes do not
 * change the schema here. Callers reach the history queries through dbHelper, which is built
 * around this helper.
 */
package com.belmevex.zendevo.databases.history

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.belmevex.zendevo.databases.history.util.GetHistoryHelper

class HistorySQLiteDatabase(internal val context: Context, databaseName: String) : SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {


    val dbHelper = GetHistoryHelper(this, context)

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    companion object {
        const val DATABASE_VERSION = 20
        const val DB_NAME = "history.db"
        @Volatile
        private var database: HistorySQLiteDatabase? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, and only a caller
         * that still finds it null inside the lock builds the instance. Context arguments after
         * the first call are ignored.
         */
        fun getInstance(context: Context): HistorySQLiteDatabase {
            if (database == null) {
                synchronized(this) {
                    if (database == null) {
                        database = HistorySQLiteDatabase(context.applicationContext, DB_NAME)
                    }
                }
            }
            return database!!
        }
    }

}
