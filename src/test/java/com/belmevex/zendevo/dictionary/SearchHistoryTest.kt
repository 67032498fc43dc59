/*
 * Tests that submitted searches are recorded in the search history and that the history sheet uses
 * that record. Each test installs the English dictionary and sets the language preference before
 * building the main activity. It then submits searches through the home fragment. Because history
 * writes finish later, each check reads the history again through `histories()` and waits for the
 * expected state. The tests cover ordering and de-duplication, tapping a sheet row to search
 * again, the sheet's translating thread ending when the sheet closes, and a failing history
 * callback not stopping later writes.
 */
package com.belmevex.zendevo.dictionary

import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each submitted search is kept in the history once, the latest first, under its tab's type. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {
    /**
     * Reads the history through the process-wide database's callback API. It waits until the
     * callback has delivered a list and then returns that list, so every check below sees a fresh
     * read rather than a cached one.
     */
    private fun histories(): List<History> {
        var result: List<History>? = null
        // The callback may run on another thread, so `result` stays null until it fires; the wait
        // below ends once it has.
        HistorySQLiteDatabase.getInstance(RuntimeEnvironment.getApplication()).handleHistory.getAllHistories(10) { result = it }
        waitUntil { result != null }
        return result!!
    }

    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun aWordSearchedTwiceIsKeptOnceAndTheLatestComesFirst() {
        // The dictionary and the language preference are set before the activity is built, so that
        // the home screen starts with them.
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.search("你好")
        // Each search is awaited in the history before the next one starts, so the three writes
        // land in order.
        waitUntil { histories().size == 1 }
        // Keeps consecutive searches a few milliseconds apart, as the latest-first check below
        // relies on their order.
        Thread.sleep(5)
        home.search("谢谢")
        waitUntil { histories().size == 2 }
        Thread.sleep(5)
        // Searching 你好 again must move it to the front rather than add a third row, so the wait
        // watches the first word and not the size.
        home.search("你好")
        waitUntil { histories().firstOrNull()?.word == "你好" }

        val kept = histories()
        // Exactly two words remain, 你好 then 谢谢, which shows the repeated search was merged and
        // moved to the front.
        assertEquals(listOf("你好", "谢谢"), kept.map { it.word })
        // A search from the words tab is stored with type "w".
        assertEquals("w", kept.first().type)
    }

    @Test
    fun aRowOfTheHistorySheetSearchesItsWordAgain() {
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment!!
        home.search("你好")
        waitUntil { histories().size == 1 }
        home.search("谢谢")
        waitUntil { histories().size == 2 }

        // The settings' history row opens this sheet.
        SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_HISTORY).show(main.supportFragmentManager, "history")
        var list: RecyclerView? = null
        // Finds the sheet's list through its notebooks container. The wait ends once the list
        // holds at least two rows, one for each search.
        waitUntil { list = main.supportFragmentManager.findFragmentByTag("history")?.view?.findViewById<android.view.View>(R.id.rv_notebooks)?.findViewById(R.id.recycler_view); (list?.adapter?.itemCount ?: 0) > 1 }
        // The latest first: 谢谢, then 你好.
        val row = list!!.apply { measure(1080, 2000); layout(0, 0, 1080, 2000) }.findViewHolderForAdapterPosition(1)!!.itemView
        // The height check makes sure the card was laid out before it is clicked. The wait that
        // follows expects the click to fill the search box with the row's word.
        row.findViewById<android.view.View>(R.id.card_content).apply { assertTrue(height > 0) }.performClick()
        waitUntil { home.binding!!.searchView.query.toString() == "你好" }
    }

    @Test
    fun theHistorySheetsTranslatingThreadEndsWhenTheSheetCloses() {
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.homeFragment!!.search("你好")
        waitUntil { histories().size == 1 }
        // Lists the live threads with the history sheet's translating thread name. Threads left by
        // earlier work are removed through `before`.
        fun translating() = Thread.getAllStackTraces().keys.filter { it.name == "HandleThreadHistoryTranslate" && it.isAlive }.toSet()
        val before = translating()
        val sheet = SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_HISTORY)
        sheet.show(main.supportFragmentManager, "history")
        waitUntil { sheet.view != null }
        // Subtracting the threads seen before the sheet opened leaves only this sheet's thread,
        // and exactly one must exist.
        val own = translating() - before
        assertEquals(1, own.size)
        sheet.dismiss()
        // Dismissal is complete only once the sheet's view is gone; after that, this sheet's
        // thread must stop running.
        waitUntil { sheet.view == null }
        waitUntil { own.none { it.isAlive } }
    }

    @Test
    fun aHistoryTaskThatFailsLeavesTheLaterSearchesKept() {
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // A screen that fails on the answer of its history read: the process-wide database goes on.
        HistorySQLiteDatabase.getInstance(RuntimeEnvironment.getApplication()).handleHistory.getAllHistories(1) { throw IllegalStateException("screen gone") }
        // This read completes only if the database kept serving after the throwing callback.
        histories()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.search("你好")
        // The search made after the failure must still be stored as the only history row.
        waitUntil { histories().map { it.word } == listOf("你好") }
    }
}
