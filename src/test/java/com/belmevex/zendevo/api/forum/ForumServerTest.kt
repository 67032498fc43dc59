/*
 * Exercises ForumClient against the server at Backend.baseUrl and the offline copies it keeps. A
 * new post heads the newest list. A comment on it is listed, counted and deleted. The newest list
 * is read back when the server cannot be reached. A stored category list still reads when another
 * list is stored during the read. Callback-style client calls become values through await, which
 * runs the main looper until a callback fires.
 */
package com.belmevex.zendevo.api.forum

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.api.ServerSupport.await
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databases.top_trend.utils.GetTopTrendHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForumServerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val history = HistorySQLiteDatabase(context)
    private val offline = TopTrendOfflineDatabase(context)

    /**
     * Page 1 of the newest posts in English. The failure callback hands null, so a failed call
     * gives a null result rather than a timeout.
     */
    private fun newest(token: String) = await<PostData?> { done ->
        ForumClient.getNewestArticle(token, "en", 1, history, offline, { data, _ -> done(data) }, { done(null) })
    }

    private fun comments(token: String, slug: String) = await<CommentData?> { done ->
        ForumClient.getCommentOfArticle(token, slug, 1, history, { done(it) }, { done(null) })
    }

    @Test
    fun postIsListedAndItsDeletedCommentIsGone() {
        val token = ServerSupport.signUpAndIn(context)
        val post = await<PostData.Post?> { done ->
            ForumClient.postArticle(null, token, "grammar", "When is 了 used?", "After a finished action?", "en", { done(it) }, { done(null) })
        }!!
        // Each assertion fetches the list again. The post just made is expected first on page 1,
        // with its category shown by name.
        assertEquals(post.slug, newest(token)!!.data.first().slug)
        assertEquals("Grammar", newest(token)!!.data.first().category.name)

        val comment = await<CommentData.ParentComment?> { done ->
            ForumClient.addComment(null, token, post.slug, "Yes, mostly.", null, { done(it) }, { done(null) })
        }!!
        assertEquals(listOf("Yes, mostly."), comments(token, post.slug)!!.data.map { it.body })
        assertEquals(1, newest(token)!!.data.first().total_comment)

        assertTrue(await { done -> ForumClient.deleteComment(token, comment.id.toString(), { done(true) }, { done(false) }) })
        assertEquals(0, comments(token, post.slug)!!.data.size)
    }

    @Test
    fun newestPostsFallBackToTheOfflineCopyWithoutTheServer() {
        val token = ServerSupport.signUpAndIn(context)
        await<PostData.Post?> { done ->
            ForumClient.postArticle(null, token, "culture", "Spring Festival", "Dumplings or rice cakes?", "en", { done(it) }, { done(null) })
        }
        val online = newest(token)!!
        // The real base URL is kept so finally restores it even when the assertion fails; without
        // that, later tests would run against the unreachable address.
        val server = Backend.baseUrl
        try {
            Backend.baseUrl = "http://127.0.0.1:9/"
            val stored = newest(token)
            // With no server, newest must still answer, and with the same slugs in the same order
            // as the online fetch.
            assertEquals(online.data.map { it.slug }, stored!!.data.map { it.slug })
        } finally {
            Backend.baseUrl = server
        }
    }

    @Test
    fun aStoredForumListStillReadsWhenAnotherListIsStoredDuringTheRead() {
        lateinit var store: GetTopTrendHelper
        var storeDuringRead = false
        // A separate database holding only a community_offline table keyed by url, so the test
        // decides when stores happen.
        val db = object : SQLiteOpenHelper(context, "forum_offline_read", null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE community_offline (url TEXT PRIMARY KEY, content TEXT)")
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            // Another tab's answer is stored once the read holds the database.
            override fun getReadableDatabase(): SQLiteDatabase = super.getReadableDatabase().also {
                // The flag is cleared before storing, so the nested insert, which may open the
                // database again, stores only once.
                if (storeDuringRead) { storeDuringRead = false; store.insertDataOffline("getNewestArticle", "{}") }
            }
        }
        store = GetTopTrendHelper(db, context)
        store.insertDataOffline("getCategories", "[]")
        storeDuringRead = true
        // The read runs on Dispatchers.IO and answers through its callback. A non-null result
        // shows it survived the store made during it.
        val categories = await<Any?> { done -> store.getCategoryListOffline(CoroutineScope(Dispatchers.IO), "getCategories") { done(it) } }
        assertNotNull(categories)
    }
}
