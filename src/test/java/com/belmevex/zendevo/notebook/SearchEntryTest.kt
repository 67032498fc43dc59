/*
 * One Robolectric test runs under the NewProcess rule, with OwnHistory setting the history aside
 * before the test and putting it back after. It seeds two entries and a category whose id JSON
 * points at them, and builds SearchEntryActivity from the intent its start helper sent. It then
 * filters the list by meaning and checks that tapping the remaining row opens OpenWordActivity.
 */
package com.belmevex.zendevo.notebook

import android.app.Activity
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.search_entry.SearchEntryActivity
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** A notebook's entries searched (SearchEntryActivity, started by its intent) and a found one opened in the word form. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class SearchEntryTest {
    /**
     * A getter, so the application is read on each access rather than once when the test object is
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    /**
     * Nullable so that closeScreen can skip teardown when a test fails before the screen is built.
     */
    private var screen: ActivityController<SearchEntryActivity>? = null

    @Before
    fun ownHistory() {
        history.setAside()
    }

    @After
    fun closeScreen() {
        // The screen is wound down through pause, stop and destroy before the set-aside history is
        // restored.
        screen?.pause()?.stop()?.destroy()
        history.putBack()
    }

    @Test
    fun aNotebooksEntriesAreSearchedByMeaningAndAFoundOneOpensInTheWordForm() {
        val db = HistorySQLiteDatabase.getInstance(app)
        val rice = runBlocking { db.handleEntry.insertSingle(Entry(0, 1L, "rice", "", "mǐfàn", 0, 0, "word", "米饭")) }
        val tea = runBlocking { db.handleEntry.insertSingle(Entry(0, 2L, "tea", "", "chá", 0, 0, "word", "茶")) }
        // The category's third argument is a JSON array of id/type objects built from the ids
        // insertSingle returned; ids 1 and 2 would give
        // [{"id":1,"type":"word"},{"id":2,"type":"word"}].
        val ids = "[{\"id\":${rice.id},\"type\":\"word\"},{\"id\":${tea.id},\"type\":\"word\"}]"
        db.write().insert("category", null, Category("Food", 5L, ids).toContentValue())

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchEntryActivity.start(caller, db.handleCategory.getCategoryByName("Food")!!)
        // Robolectric records the intent start sent without launching it, so that intent is taken
        // from the caller's shadow and the activity is built with its extras.
        screen = Robolectric.buildActivity(SearchEntryActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        val search = screen!!.get()
        val list = search.binding.recyclerView
        // The list fills asynchronously; both seeded entries must appear before the search.
        eventually { list.adapter?.itemCount == 2 }

        search.binding.searchView.setQuery("tea", false)
        // The wait includes the view holder, because the count can change before row 0 is laid out
        // and bound.
        eventually { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row shows the word followed by its pinyin in brackets.
        assertEquals("茶 [chá]", row.findViewById<TextView>(R.id.tvEntryWord).text.toString())

        row.performClick()
        val next = shadowOf(search).nextStartedActivity
        assertEquals(OpenWordActivity::class.java.name, next.component!!.className)
        // The extra is read with a default of 0, so a missing extra fails the comparison.
        assertEquals(2, next.getIntExtra("FROM_KEY", 0))
    }
}
