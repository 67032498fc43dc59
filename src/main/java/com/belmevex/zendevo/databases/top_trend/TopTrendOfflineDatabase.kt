/*
 * Opens a local SQLite database with four text tables, each keyed by one TEXT column: trend
 * entries, community content by url, top-comment content by language, and word-to-link image
 * entries. Every create statement uses IF NOT EXISTS, so onCreate can run again on an existing
 * database without error. Upgrade and downgrade both just rerun it. That adds any missing table
 * but leaves existing tables, their columns and their rows as they were.
 */
package com.belmevex.zendevo.databases.top_trend

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.belmevex.zendevo.databases.top_trend.utils.GetTopTrendHelper

class TopTrendOfflineDatabase(internal val context: Context) :
    SQLiteOpenHelper(context, "top_trend_offline_database", null, DATABASE_VERSION) {
    val getTopTrendHelper: GetTopTrendHelper = GetTopTrendHelper(this, context)

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(SQL_CREATE_ENTRIES)
        db?.execSQL(SQL_CREATE_COMUNITY)
        db?.execSQL(SQL_CREATE_BXH)
        db?.execSQL(SQL_CREATE_IMAGES)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Reruns the creates only, so a table that already exists keeps its old columns.
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    companion object {
        /**
         * Changing this number triggers onUpgrade or onDowngrade on existing installs, and both of
         * those only add missing tables.
         */
        const val DATABASE_VERSION = 4

        private const val SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS top_trend_offline (" +
                    "idTrend TEXT PRIMARY KEY , " +
                    "type TEXT, " +
                    "language TEXT, " +
                    "content TEXT)"

        private const val SQL_CREATE_COMUNITY =
            "CREATE TABLE IF NOT EXISTS community_offline (" +
                    "url TEXT PRIMARY KEY , " +
                    "content TEXT)"

        private const val SQL_CREATE_BXH =
            "CREATE TABLE IF NOT EXISTS top_comment_offline (" +
                    "language TEXT PRIMARY KEY, " +
                    "content TEXT)"

        private const val SQL_CREATE_IMAGES =
            "CREATE TABLE IF NOT EXISTS image_dict (" +
                    "word TEXT PRIMARY KEY, " +
                    "link TEXT)"
    }
}
