package com.belmevex.zendevo.dictionary

import android.view.View
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The home tab of a new start on the English dictionary, with [word] searched (if any) and its words tab open. */
class WordsTab(word: String?) {
    val main: MainActivity
    val home: HomeFragment
    val words: TuVungFragment
    val screen = Robolectric.buildActivity(MainActivity::class.java)

    init {
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        main = screen.setup().get()
        home = main.homeFragment!!
        word?.let { home.search(it) }
        words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
    }

    val adapter get() = words.recycler_view?.adapter as? TuVungAdapter

    /** The first row of [type], laid out (waiting until the list has one). */
    fun row(type: Int, timeoutMs: Long = 30_000): View {
        waitUntil(timeoutMs) { adapter?.dataList.orEmpty().any { it.type == type } }
        val list = words.recycler_view!!
        val position = adapter!!.dataList.indexOfFirst { it.type == type }
        list.measure(1080, 4000)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
