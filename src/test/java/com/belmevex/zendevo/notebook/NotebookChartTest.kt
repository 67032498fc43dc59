package com.belmevex.zendevo.notebook

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.view.notebook.chart_notebook.ViewCircleChartNotebook
import kotlinx.coroutines.runBlocking
import model.NotebookStatistics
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

/** The notebook charts (view/notebook) on a notebook that the test makes, shown in its words' screen (EntryActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class NotebookChartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    private var screen: ActivityController<EntryActivity>? = null

    @Before
    fun ownHistory() {
        history.setAside()
    }

    @After
    fun closeScreen() {
        screen?.pause()?.stop()?.destroy()
        history.putBack()
    }

    /** A notebook "Food" of words (word, remember level, favourite), opened in its words' screen. */
    private fun openNotebook(vararg words: Triple<String, Int, Int>): EntryActivity {
        val db = HistorySQLiteDatabase.getInstance(app)
        val entries = words.map { (word, remember, favorite) ->
            runBlocking { db.handleEntry.insertSingle(Entry(0, 1L, word, "", "", remember, favorite, "w", word)) }
        }
        db.write().insert("category", null, Category("Food", 5L, entries.joinToString(",", "[", "]") { "{\"id\":${it.id},\"type\":\"w\"}" }).toContentValue())
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        EntryActivity.startActivity(home, db.handleCategory.getCategoryByName("Food")!!)
        screen = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val words = screen!!.get()
        eventually { words.entries.size == entries.size }
        return words
    }

    private fun count(chart: ViewGroup, cell: Int) = chart.findViewById<ViewGroup>(cell).findViewById<TextView>(R.id.tv_count).text.toString()

    @Test
    fun theCircleChartShowsANotebooksCountsAndOpensTheWordsOfOne() {
        val words = openNotebook(
            Triple("米饭", 3, 0), Triple("茶", 3, 1), Triple("水", 2, 0), Triple("面", 1, 0), Triple("汤", 0, 0)
        )
        val chart = ViewCircleChartNotebook(words)
        words.addContentView(chart, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        chart.setupData(NotebookStatistics(words.entries))

        assertEquals(listOf("2", "1", "1", "1"), listOf(R.id.tvRemember, R.id.tvNotSure, R.id.tvDontKnown, R.id.tvFavorite).map { count(chart, it) })
        assertEquals(5, chart.getStatistics()!!.total())

        // Its remember count opens the two remembered words under their title.
        chart.findViewById<ViewGroup>(R.id.tvRemember).performClick()
        var opened: android.content.Intent? = null
        eventually { shadowOf(words).nextStartedActivity?.also { opened = it } != null }
        assertEquals(EntryActivity::class.java.name, opened!!.component!!.className)
        assertEquals(words.getString(R.string.notebook_remember_words), opened!!.getStringExtra("TITLE"))
        assertEquals(2, opened!!.getIntArrayExtra("ENTRY_IDS")!!.size)
    }
}
