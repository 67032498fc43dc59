package com.belmevex.zendevo.dictionary

import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A word searched on the home tab opens in the words tab: its label, then its meanings. */
@RunWith(RobolectricTestRunner::class)
class SearchTabsTest {
    @Before
    @After
    fun clearHistory() = Dictionary.clearHistory()

    @Test
    fun aSearchedWordOpensInTheWordsTab() {
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment!!
        home.search("你好")

        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        waitUntil(30_000) {
            val adapter = words.recycler_view?.adapter as? TuVungAdapter
            adapter != null && adapter.dataList.any { it.type == TuVungAdapter.TYPE_LABEL } &&
                adapter.dataList.any { it.type == TuVungAdapter.TYPE_MEAN }
        }
        val adapter = words.recycler_view!!.adapter as TuVungAdapter
        val label = adapter.dataList.first { it.type == TuVungAdapter.TYPE_LABEL }.data as Word
        assertEquals("你好", label.word)

    }
}
