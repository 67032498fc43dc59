/*
 * Robolectric tests call ClientAPI and DictionaryRepository against the dictionary server. They
 * cover comments on a word (add, list, like, delete), top-trend search counts and online search
 * with collocations. Each callback-based call is turned into a return value with
 * ServerSupport.await. Where the server updates later, the check is repeated with eventually.
 */
package com.belmevex.zendevo.api

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.api.ServerSupport.await
import com.belmevex.zendevo.api.dictionary.DictionaryRepository
import com.belmevex.zendevo.api.model.Collocation
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.model.TopTrends
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.ListCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DictionaryServerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * On failure the callback hands back listOf("failed"), so a failed listing shows up as an
     * assertion mismatch rather than a wait that never ends.
     */
    private fun comments(token: String, wordId: Int) = await<List<*>> { done ->
        ClientAPI.getListReports(wordId, "word", "en", token, object : VoidCallback {
            override fun execute() = done(listOf("failed"))
        }, object : ListCallback {
            override fun execute(list: List<*>) = done(list)
        })
    }

    @Test
    fun commentIsListedVotedOnAndGoneWhenDeleted() {
        val token = ServerSupport.signUpAndIn(context)
        // The word id is taken from nanoTime, so a run is unlikely to reuse a word that already
        // has comments.
        val wordId = (System.nanoTime() % 100000).toInt()
        val added = await<Any> { done ->
            ClientAPI.addComment(null, token, wordId, "你好", "a greeting", "word", "en",
                object : VoidCallback { override fun execute() = done("failed") },
                object : AnyCallback { override fun execute(any: Any) = done(any) })
        } as CommentListResult
        // The only comment listed for the word is the one just added.
        assertEquals(listOf("a greeting"), comments(token, wordId).map { (it as CommentListResult).mean })

        val liked = await<Any> { done ->
            ClientAPI.likeOrDislikeComment(token, added.id, 1, null, object : AnyCallback {
                override fun execute(any: Any) = done(any)
            })
        } as CommentListResult
        assertEquals("1", liked.likes)
        // After one like, the count is "1" and the user's own rating action is "1".
        assertEquals("1", liked.rated?.action)

        // Deleting passes empty content with the "delete" action.
        await<Unit> { done ->
            ClientAPI.updateOrDeleteComment(token, added.id, "", "delete", null, object : VoidCallback {
                override fun execute() = done(Unit)
            })
        }
        // Once deleted, the word's comment list is empty.
        assertEquals(emptyList<Any>(), comments(token, wordId))
    }

    @Test
    fun searchedWordsBecomeTopTrends() {
        // The suffix keeps the searched word distinct between runs.
        val word = "趋势${System.nanoTime() % 1000}"
        ClientAPI.postTopTrends("example", word, PrefHelper(context, "PREF_ZENDEVO"), "ko")
        val trends = ServerSupport.run {
            var found = emptyList<TopTrends>()
            eventually {
                found = await { done ->
                    ClientAPI.cachedHistoryTrend.clear()
                    ClientAPI.getTopTrends("example", "ko", object : AnyCallback {
                        @Suppress("UNCHECKED_CAST")
                        override fun execute(any: Any) = done(any as List<TopTrends>)
                    }, TopTrendOfflineDatabase(context), context)
                }
                found.any { it.content == word }
            }
            found
        }
        // The word is expected among the trends with a count of at least 1.
        assertTrue(trends.first { it.content == word }.count >= 1)
    }

    @Test
    fun onlineSearchAndCollocationsComeFromTheDictionary() {
        // blockingGet waits for the repository's single result on the test thread.
        val found = DictionaryRepository(context).searchWord("你好", "en", 1, 20, null, null).blockingGet()
        assertTrue(found.found)
        assertEquals("你好", found.result!!.first().word)

        // A failure hands back null, which makes the !! on the next line fail the test.
        val collocation = await<Collocation?> { done -> ClientAPI.getCollocations("你", { done(it) }, { done(null) }) }
        assertTrue(collocation!!.result.coll.flatMap { it.contents }.any { it.key == "你好" })
    }
}
