/*
 * Builds the home screen with the installed dictionary and English as the language, searches a
 * sentence that is no headword, then polls the word-list fragment until the sentence's words are
 * listed.
 */
package com.belmevex.zendevo.dictionary

import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A Chinese sentence that is no headword is translated, and its words are listed below it (GetWordHelper.searchWordTokenizer). */
@RunWith(RobolectricTestRunner::class)
class SentenceLookupTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun theWordsOfASearchedSentenceAreListed() {
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.search("我喜欢学习")

        // single() fails the test if the home fragment holds no word-list fragment, or more than
        // one.
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        // Yields an empty list while the recycler has no adapter or a different one, so polling
        // can begin before the list is filled.
        fun listed() = (words.recycler_view?.adapter as? TuVungAdapter)?.wordList.orEmpty().map { it.word }
        // The wait watches only the two-character words; the assertion then also demands 我.
        waitUntil(30_000) { listed().containsAll(listOf("喜欢", "学习")) }
        // On failure the message prints the words that were listed.
        assertTrue(listed().toString(), listed().containsAll(listOf("我", "喜欢", "学习")))
    }
}
