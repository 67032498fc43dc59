/*
 * Robolectric test of the home's notebook card. It seeds the history database with one entry
 * stamped now and one stamped at time zero. It then checks that the card counts only the recent
 * entry and that tapping it opens EntryActivity listing that word alone. The database is a
 * singleton shared across tests, so its tables are emptied first.
 */
package com.belmevex.zendevo.home

import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.view.home.ViewNotebookHome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotebookHomeTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun theNotebookCardShowsThisWeeksWordsAndOpensThem() {
        val db = HistorySQLiteDatabase.getInstance(RuntimeEnvironment.getApplication())
        // The category and entry rows are cleared so that rows left by earlier tests cannot change
        // the card's count.
        db.write().delete("category", null, null)
        db.write().delete("entry", null, null)
        // insertCategories reports back through callbacks, so the test polls until the category
        // can be read back by name before importing entries into it.
        db.handleCategory.insertCategories(arrayOf("Travel"), {}, {})
        waitUntil { db.handleCategory.getCategoryByName("Travel") != null }
        runBlocking {
            // Both entries go into the Travel category. The second is stamped 0L, far before this
            // week, so only the first, stamped with the current time, counts and the card shows
            // +1.
            db.handleEntry.importEntry(Entry(1, System.currentTimeMillis(), "cat", "", "māo", 0, 0, "w", "猫"), db.handleCategory.getCategoryByName("Travel")!!, true)
            db.handleEntry.importEntry(Entry(2, 0L, "dog", "", "gǒu", 0, 0, "w", "狗"), db.handleCategory.getCategoryByName("Travel")!!, true)
        }

        val main = startOnHome()
        val card = main.homeCards().filterIsInstance<ViewNotebookHome>().single()
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("+1", card.findViewById<TextView>(R.id.tvWordCount).text.toString())

        card.findViewById<View>(R.id.layoutWordThisWeek).performClick()
        // The tap's intent is taken from the shadow and launched by hand. EntryActivity fills its
        // entries later, which is why the test waits before comparing the words.
        val entries = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil { entries.entries.isNotEmpty() }
        assertEquals(listOf("猫"), entries.entries.map { it.word })
    }
}
