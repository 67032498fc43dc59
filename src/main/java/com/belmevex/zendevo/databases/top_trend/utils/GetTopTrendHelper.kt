/*
 * Keeps offline copies of server data in a SQLite database reached through the given
 * SQLiteOpenHelper: the top trend per type and language, the top comment per language, JSON
 * payloads keyed by url in community_offline, and image links per word. Every reader that takes a
 * CoroutineScope launches on it, runs a single LIMIT 1 query and hands the result to the callback
 * on the Main dispatcher, with null when no row matched or the read threw. Writers run on the
 * calling thread and follow one upsert shape: look up the key, insert a full row when absent,
 * otherwise update only the payload column. The community_offline readers share one table and
 * differ only in the Gson target type and the trailing-bracket trim done before parsing, so a
 * caller must ask for the type that was stored under that url.
 */
package com.belmevex.zendevo.databases.top_trend.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.api.forum.model.UserNotification
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.api.hsk.model.HSKRanking
import com.belmevex.zendevo.api.model.UserActivity
import com.belmevex.zendevo.databases.top_trend.model.TopCommentOffline
import com.belmevex.zendevo.databases.top_trend.model.TopTrendOffline
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state beyond the open helper; each call fetches readableDatabase or writableDatabase
 * from it afresh, so all methods work on the database that helper manages.
 */
class GetTopTrendHelper(
    private val sqliteOpenHelper: SQLiteOpenHelper,
    context: Context
){
    /**
     * The callback receives the stored trend, or null for both "no matching row" and "query
     * failed"; callers cannot tell these apart.
     */
    fun getTrendByTypeAndLang(type: String, scope: CoroutineScope, language: String, onResult: (TopTrendOffline?) -> Unit) {
        scope.launch {
            val result = getTopTrend(type,language)
            // The lookup runs in whatever context the scope uses; this switch makes the callback
            // run on the main thread regardless of that.
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Synchronous; shared by getTrendByTypeAndLang and insertTopTrend. Because of LIMIT 1, if
     * several rows share a type and language only the first one the query returns is read.
     */
    private fun getTopTrend(type: String, language: String) : TopTrendOffline?{
        val query = "SELECT * FROM top_trend_offline WHERE type = ? and language = ? LIMIT 1"
        var data: TopTrendOffline? = null
        try {
            val cursor: Cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(type, language))
            // An empty result makes moveToFirst return false, leaving data null.
            if (cursor.moveToFirst()) {
                data = TopTrendOffline(
                    cursor.getString(cursor.getColumnIndex("idTrend")),
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("language")),
                    cursor.getString(cursor.getColumnIndex("content"))
                )
            }
            cursor.close()
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }
        return data
    }

    /**
     * Runs on the caller's thread. On update only content changes, so idTrend, type and language
     * are set once when the row is created. Example: a stored row (id "7", type "news", language
     * "en") followed by an insert with id "9" and the same type and language keeps id "7" and
     * takes the new content.
     */
    fun insertTopTrend(trend: TopTrendOffline) {
        val contentValues = ContentValues().apply {
            put("content", trend.content)
        }
        // The lookup goes through getTopTrend, so a read that throws counts as a missing row and
        // leads to the insert branch.
        val trendOld = getTopTrend(trend.type,trend.language)
        val sqLite = sqliteOpenHelper.writableDatabase
        if (trendOld == null) {
            contentValues.put("idTrend", trend.id)
            contentValues.put("type", trend.type)
            contentValues.put("language", trend.language)
            sqLite.insert("top_trend_offline", null, contentValues)
        } else {
            // The where clause matches every row with this type and language, so any duplicates
            // all receive the new content.
            sqLite.update("top_trend_offline", contentValues, "type=? and language=?", arrayOf(trend.type,trend.language))
        }
        // The database stays open: reads on this helper may be running on other threads meanwhile.
    }

    fun getTopComment(scope: CoroutineScope, language: String, onResult: (TopCommentOffline?) -> Unit) {
        scope.launch {
            val result = getComment(language)
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Same pattern as getTopTrend, but top_comment_offline is keyed by language alone.
     */
    private fun getComment(language: String) : TopCommentOffline?{
        val query = "SELECT * FROM top_comment_offline WHERE language = ? LIMIT 1"
        var data: TopCommentOffline? = null
        try {
            val cursor: Cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(language))
            if (cursor.moveToFirst()) {
                data = TopCommentOffline(
                    cursor.getString(cursor.getColumnIndex("language")),
                    cursor.getString(cursor.getColumnIndex("content"))
                )
            }
            cursor.close()
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }
        return data
    }

    /**
     * Upsert keyed by language: a new row gets language and content, an existing one only has its
     * content replaced.
     */
    fun insertTopComment(comment: TopCommentOffline) {
        val sqLite = sqliteOpenHelper.writableDatabase
        val contentValues = ContentValues().apply {
            put("content", comment.content)
        }
        val commentOld = getComment(comment.language)
        if (commentOld == null) {
            contentValues.put("language", comment.language)
            sqLite.insert("top_comment_offline", null, contentValues)
        } else {
            sqLite.update("top_comment_offline", contentValues, "language=?", arrayOf(comment.language))
        }
    }

    fun getDataOffline(scope: CoroutineScope, url: String, onResult: (HashMap<Int, ArrayList<HSKPackage>>?) -> Unit) {
        scope.launch {
            val result = getData(url)
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Null covers a missing row, an SQL error and malformed JSON alike. Gson reads the JSON object
     * keys as Int, so a key written as "1" becomes map key 1.
     */
    private fun getData(url: String): HashMap<Int, ArrayList<HSKPackage>>? {
        val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
        var data: HashMap<Int, ArrayList<HSKPackage>>? = null
        try {
            // use closes the cursor on every exit, including when Gson throws inside the block.
            sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Cached content ends with one closing brace too many; drop it before parsing
                    data = Gson().fromJson(
                        cursor.getString(cursor.getColumnIndex("content")).replace("\\}\\}$".toRegex(), "}"),
                        (object : TypeToken<HashMap<Int, ArrayList<HSKPackage>>>() {}).type
                    )
                }
            }
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        } catch (ise: JsonSyntaxException) {
            ise.printStackTrace()
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }
        return data
    }

    /**
     * Runs on the caller's thread and stores content exactly as given; the trimming happens only
     * in the readers.
     */
    fun insertDataOffline(url: String, content: String) {
        val sqLite = sqliteOpenHelper.writableDatabase
        val contentValues = ContentValues().apply {
            put("content", content)
        }
        // An existing row for this url is updated (whatever it holds: an HSK package map or a
        // forum list), any other inserted.
        if (DatabaseUtils.queryNumEntries(sqLite, "community_offline", "url = ?", arrayOf(url)) == 0L) {
            contentValues.put("url", url)
            // With CONFLICT_REPLACE, a row clashing on a unique constraint is deleted and this one
            // inserted, instead of the insert failing.
            sqLite.insertWithOnConflict("community_offline", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
        } else {
            sqLite.update("community_offline", contentValues, "url=?", arrayOf(url))
        }
    }

    /**
     * Inlines the same lookup as getData, but parses the payload as a PostData object.
     */
    fun getPostOffline(scope: CoroutineScope, url: String, onResult: (PostData?) -> Unit) {
        scope.launch {
            var data: PostData? = null
            val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The regex removes one brace only when the text ends in two, e.g.
                        // {"a":1}} becomes {"a":1}; content ending in a single brace passes
                        // unchanged.
                        data = Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("content")).replace("\\}\\}$".toRegex(), "}"),
                            (object : TypeToken<PostData>() {}).type
                        )
                    }
                }
            } catch (ex: SQLiteException) {
                ex.printStackTrace()
            } catch (ise: JsonSyntaxException) {
                ise.printStackTrace()
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(data)
            }
        }
    }

    fun getTopUserOffline(scope: CoroutineScope, url: String, onResult: (TopUserData?) -> Unit) {
        scope.launch {
            var handler: TopUserData? = null
            val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Same trim and parse as getPostOffline, with TopUserData as the target
                        // type.
                        handler = Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("content")).replace("\\}\\}$".toRegex(), "}"),
                            (object : TypeToken<TopUserData>() {}).type
                        )
                    }
                }
            } catch (ex: SQLiteException) {
                ex.printStackTrace()
            } catch (ise: JsonSyntaxException) {
                ise.printStackTrace()
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(handler)
            }
        }
    }

    fun getUserActivityOffline(scope: CoroutineScope, url: String, onResult: (UserActivity?) -> Unit) {
        scope.launch {
            var handler: UserActivity? = null
            val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Unlike the other readers this trim needs three trailing braces and keeps
                        // two, so ...}}} becomes ...}} and content ending in only }} is left as it
                        // is.
                        handler = Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("content")).replace("\\}\\}\\}$".toRegex(), "}}"),
                            (object : TypeToken<UserActivity>() {}).type
                        )
                    }
                }
            } catch (ex: SQLiteException) {
                ex.printStackTrace()
            } catch (ise: JsonSyntaxException) {
                ise.printStackTrace()
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(handler)
            }
        }
    }

    fun getAllNotificationOffline(scope: CoroutineScope, url: String, onResult: (UserNotification?) -> Unit) {
        scope.launch {
            var handler: UserNotification? = null
            val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Same trim as getPostOffline; the payload is parsed as a
                        // UserNotification.
                        handler = Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("content")).replace("\\}\\}$".toRegex(), "}"),
                            (object : TypeToken<UserNotification>() {}).type
                        )
                    }
                }
            } catch (ex: SQLiteException) {
                ex.printStackTrace()
            } catch (ise: JsonSyntaxException) {
                ise.printStackTrace()
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(handler)
            }
        }
    }

    fun getCategoryListOffline(scope: CoroutineScope, url: String, onResult: (ArrayList<CategoryForum>?) -> Unit) {
        scope.launch {
            var handler: ArrayList<CategoryForum>? = null
            val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Here the trim removes a brace that follows the closing bracket, so
                        // [{"x":1}]} becomes [{"x":1}]; text ending in ] alone is parsed unchanged
                        // as a JSON array.
                        handler = Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("content")).replace("\\]\\}$".toRegex(), "]"),
                            (object : TypeToken<ArrayList<CategoryForum>>() {}).type
                        )
                    }
                }
            } catch (ex: SQLiteException) {
                ex.printStackTrace()
            } catch (ise: JsonSyntaxException) {
                ise.printStackTrace()
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(handler)
            }
        }
    }

    fun getHSKRankingOffline(scope: CoroutineScope, url: String, onResult: (HSKRanking?) -> Unit) {
        scope.launch {
            var result: HSKRanking? = null
            val query = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(url)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Same trim as getPostOffline, parsed into HSKRanking.
                        result = Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("content")).replace("\\}\\}$".toRegex(), "}"),
                            (object : TypeToken<HSKRanking>() {}).type
                        )
                    }
                }
            } catch (ex: SQLiteException) {
                ex.printStackTrace()
            } catch (ise: JsonSyntaxException) {
                ise.printStackTrace()
            } catch (ise: IllegalStateException) {
                ise.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Upsert keyed by word on the caller's thread: an existing row only gets its link replaced, a
     * new row gets both word and link.
     */
    fun insertUserImage(word: String, link: String) {
        val contentValues = ContentValues().apply {
            put("link", link)
        }
        // The presence check reuses getWordImageLink, so a failed read is treated as no stored
        // link and leads to an insert.
        val oldLink = getWordImageLink(word)
        val sqLite = sqliteOpenHelper.writableDatabase
        if (oldLink == null) {
            contentValues.put("word", word)
            sqLite.insert("image_dict", null, contentValues)
        } else {
            sqLite.update("image_dict", contentValues, "word=?", arrayOf(word))
        }
    }

    /**
     * Async wrapper over getWordImageLink; the callback gets the link or null on the main thread.
     */
    fun getUserImageLink(scope: CoroutineScope, word: String, onResult: (String?) -> Unit) {
        scope.launch {
            val result = getWordImageLink(word)
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Public and synchronous, so it blocks the calling thread; returns the link from the first
     * matching row, or null when none matched or the query threw.
     */
    fun getWordImageLink(word: String) : String?{
        var result: String? = null
        val query = "SELECT * FROM image_dict WHERE word = ? LIMIT 1"
        try {
            val cursor: Cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(word))
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("link"))
            }
            cursor.close()
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        } catch (ise: JsonSyntaxException) {
            ise.printStackTrace()
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }
        return result
    }
}
