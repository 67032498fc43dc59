/*
 * Robolectric tests of the notebook chart views. Each test seeds a notebook of words into the
 * history database, opens it in a real EntryActivity, and lays a chart over that screen with
 * show(). It then reads the chart's counts through count(), and catches the intent a tap starts
 * through opened(). The history database is set aside before each test and put back after. The
 * single screen kept in `screen` is torn down before that happens, so it must be recorded whenever
 * a test builds one.
 */
package com.belmevex.zendevo.notebook

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.CategoryActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import io.reactivex.disposables.CompositeDisposable
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.view.notebook.ViewChartNotebook
import com.belmevex.zendevo.view.notebook.ViewPremiumGeneralNotebook
import com.belmevex.zendevo.view.notebook.chart_notebook.ViewCircleChartNotebook
import com.belmevex.zendevo.view.notebook.chart_notebook.ViewChartNotebook as ViewSpacedChartNotebook
import com.belmevex.zendevo.api.ServerSupport
import kotlinx.coroutines.runBlocking
import model.NotebookStatistics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
    /**
     * A getter, so each use reads the application Robolectric holds for the running test rather
     * than one captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    /**
     * Paired calls in setUp and tearDown: setAside before any test touches the database, putBack
     * only after the screen is destroyed.
     */
    private val history = OwnHistory()
    /**
     * The one activity a test builds, kept so closeScreen can run its lifecycle down. It stays
     * null until a test builds one, which the safe calls in closeScreen allow for.
     */
    private var screen: ActivityController<*>? = null

    @Before
    fun ownHistory() {
        // Runs before openNotebook's getInstance, so the seeded rows land in the database this
        // test owns.
        history.setAside()
    }

    @After
    fun closeScreen() {
        // Lifecycle steps run in order: pause, then stop, then destroy. With no screen built the
        // whole chain is skipped.
        screen?.pause()?.stop()?.destroy()
        // Comes after the screen is destroyed, so the screen is not still using the history while
        // it is put back.
        history.putBack()
    }

    /** A notebook "Food" of words (word, remember level, favourite), opened in its words' screen. */
    private fun openNotebook(vararg words: Triple<String, Int, Int>): EntryActivity {
        // Called after setAside, so it opens the database this test owns.
        val db = HistorySQLiteDatabase.getInstance(app)
        // Each Triple is destructured into word, remember level and favourite flag. insertSingle
        // hands back the stored Entry, whose id is read when building the category's JSON.
        // runBlocking waits for every insert before the category refers to them.
        val entries = words.map { (word, remember, favorite) ->
            runBlocking { db.handleEntry.insertSingle(Entry(0, 1L, word, "", "", remember, favorite, "w", word)) }
        }
        // Builds the category's entry list from the inserted ids. For ids 1 and 2 it gives
        // [{"id":1,"type":"w"},{"id":2,"type":"w"}]. The row is written straight into the
        // "category" table.
        db.write().insert("category", null, Category("Food", 5L, entries.joinToString(",", "[", "]") { "{\"id\":${it.id},\"type\":\"w\"}" }).toContentValue())
        // A bare Activity that only serves as the caller whose started intent is captured.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The start is recorded on home's shadow, not launched; the next line replays it into a
        // real screen.
        EntryActivity.startActivity(home, db.handleCategory.getCategoryByName("Food")!!)
        // Taking nextStartedActivity removes the intent from the shadow's queue. The controller is
        // kept in `screen` for teardown.
        val words = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(home).nextStartedActivity).setup().also { screen = it }.get()
        // The words load after setup returns, so the test waits until every seeded word is listed
        // before touching the screen.
        eventually { words.entries.size == entries.size }
        return words
    }

    /** Shows [view] over the top of [screen]'s content. */
    private fun show(screen: Activity, view: View) {
        // An opaque fill, since addContentView lays the view over the screen's existing content.
        view.setBackgroundColor(android.graphics.Color.WHITE)
        screen.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Waits until the screen has started another activity, then returns that intent. It is removed
     * from the queue, so a second call waits for a later start.
     */
    private fun opened(screen: Activity): android.content.Intent {
        var opened: android.content.Intent? = null
        // The intent is kept inside the check, because each read of nextStartedActivity takes the
        // next one off the queue.
        eventually { shadowOf(screen).nextStartedActivity?.also { opened = it } != null }
        return opened!!
    }

    /**
     * `cell` is the id of a chart cell, a ViewGroup; its tv_count child holds the number shown.
     */
    private fun count(chart: ViewGroup, cell: Int) = chart.findViewById<ViewGroup>(cell).findViewById<TextView>(R.id.tv_count).text.toString()

    @Test
    fun theCircleChartShowsANotebooksCountsAndOpensTheWordsOfOne() {
        // Remember levels 3, 3, 2, 1 and 0, with 茶 as the one favourite.
        val words = openNotebook(
            Triple("米饭", 3, 0), Triple("茶", 3, 1), Triple("水", 2, 0), Triple("面", 1, 0), Triple("汤", 0, 0)
        )
        val chart = ViewCircleChartNotebook(words)
        show(words, chart)
        chart.setupData(NotebookStatistics(words.entries))

        // Expected cells: remember 2 (the two level-3 words), not sure 1 (水 at level 2), don't
        // know 1 (面 at level 1), favourite 1 (茶). 汤 at level 0 is in none of these but still
        // counts in the total of 5.
        assertEquals(listOf("2", "1", "1", "1"), listOf(R.id.tvRemember, R.id.tvNotSure, R.id.tvDontKnown, R.id.tvFavorite).map { count(chart, it) })
        assertEquals(5, chart.getStatistics()!!.total())

        // Its remember count opens the two remembered words under their title.
        chart.findViewById<ViewGroup>(R.id.tvRemember).performClick()
        // Consumes the intent the remember cell started.
        val opened = opened(words)
        assertEquals(EntryActivity::class.java.name, opened.component!!.className)
        assertEquals(words.getString(R.string.notebook_remember_words), opened.getStringExtra("TITLE"))
        // The two ids are those of the level-3 words 米饭 and 茶.
        assertEquals(2, opened.getIntArrayExtra("ENTRY_IDS")!!.size)
    }

    @Test
    fun theOlderChartShowsTheCountsAndTheWeeksWordsAndOpensARememberLevel() {
        // These words only back the screen; the counts below are set directly rather than computed
        // from them.
        val words = openNotebook(Triple("米饭", 3, 1), Triple("茶", 2, 0))
        val chart = ViewChartNotebook(words, null)
        show(words, chart)
        // Arguments fill remember, not sure, don't know and favourite in the order the assertion
        // reads them.
        chart.setCounts(1, 1, 0, 1)
        chart.setWeekCount(2)
        assertEquals(listOf("1", "1", "0", "1"), listOf(R.id.tv_remember, R.id.tv_not_sure, R.id.tv_dont_known, R.id.tv_favorite).map { count(chart, it) })
        // A week count of 2 is shown with a leading plus, as "+2".
        assertEquals("+2", chart.findViewById<TextView>(R.id.tv_count_week).text.toString())
        assertTrue(chart.btnCount.isShown)

        chart.findViewById<View>(R.id.tv_not_sure).performClick()
        // The not-sure cell opens level 2, the level counted as not sure in the circle chart test.
        assertEquals(2, opened(words).getIntExtra("LEARNING_TYPE", -1))
    }

    @Test
    fun theSpacedChartShowsTheReviewBoxesAndOpensTheWordsOfOne() {
        // Two words at remember level 1 and one at level 3.
        val words = openNotebook(Triple("米饭", 1, 0), Triple("茶", 1, 0), Triple("水", 3, 0))
        // Two words answered "don't know" a month ago are due now (box 1); one remembered today is not.
        val fsrs = FsrsRepository.getInstance(app)
        // Thirty days in milliseconds, at 86,400,000 ms per day, before now.
        val monthAgo = System.currentTimeMillis() - 30 * 86_400_000L
        // Only the level-1 words are reviewed with the month-old time; the level-3 word is
        // reviewed now.
        words.entries.forEach { fsrs.review(it.word, it.pinyin, it.remember, now = if (it.remember == 1) monthAgo else System.currentTimeMillis()) }

        val chart = ViewSpacedChartNotebook(words, null)
        show(words, chart)
        // The boxes are filled after the view is built, so the test waits until box 1 shows both
        // due words.
        eventually { chart.findViewById<TextView>(R.id.tvCount1).text.toString() == "2" }
        assertEquals("+2", chart.findViewById<TextView>(R.id.tvCountWeek).text.toString())
        // Boxes 2 to 5 are found by id name through resources(). Their counts sum to 1, the word
        // reviewed today.
        assertEquals(1, (2..5).sumOf { chart.findViewById<TextView>(resources("tvCount$it")).text.toString().toInt() })

        chart.findViewById<View>(R.id.layoutBox1).performClick()
        val box = opened(words)
        // Box 1 hands over the ids of the two words it counted.
        assertEquals(2, box.getIntArrayExtra("ENTRY_IDS")!!.size)

        // The studied mode shows the notebooks' circle chart in place of the boxes.
        chart.findViewById<android.widget.RadioButton>(R.id.radioStudied).performClick()
        assertTrue(chart.findViewById<View>(R.id.chartCircle).isShown)
        assertFalse(chart.findViewById<View>(R.id.chartColumn).isShown)
    }

    @Test
    fun thePremiumCardShowsItsLockUntilTheUserIsPremium() {
        // Built with TYPE_KEY 2 and kept in `screen` so closeScreen tears it down.
        val advanced = Robolectric.buildActivity(CategoryActivity::class.java, android.content.Intent(app, CategoryActivity::class.java).putExtra("TYPE_KEY", 2))
            .setup().also { screen = it }.get()
        val card = ViewPremiumGeneralNotebook(advanced)
        show(advanced, card)
        // Two entries in the JSON list, which the card shows as "2 " followed by the cards string.
        val notebook = CardCategory("HSK 5 reading", 1L, "[{\"id\":1,\"type\":\"w\"},{\"id\":2,\"type\":\"w\"}]", type = 2)
        card.setCategory(notebook)
        assertEquals("HSK 5 reading", card.tvName.text.toString())
        assertEquals("2 " + app.getString(R.string.cards), card.tvCount.text.toString())
        // Before any sign-in the user is not premium, so the lock shows.
        assertTrue(card.binding.ibLock.isShown)

        // A code the server issued, redeemed and the profile read again: premium, the lock goes.
        val token = ServerSupport.signUpAndIn(app)
        val code = ServerSupport.issueCode(30)
        // Blocks until activeCode's callback hands its result to `done`.
        ServerSupport.await<Any> { done ->
            ClientAPI.activeCode(token, "device-1", code = code, provider = "card", callback = object : AnyCallback {
                override fun execute(any: Any) = done(any)
            })
        }
        // Logs in again with the same token so the stored profile is read anew. The callback is
        // left empty; the next line polls the stored profile instead.
        ClientAPI.initLogin(app, "device-1", token, "", CompositeDisposable()) { }
        ServerSupport.eventually { PrefHelper(app, "PREF_ZENDEVO").profile?.isSuperr == true }
        // Set again so the card looks at the premium state once more after it changed.
        card.setCategory(notebook)
        assertFalse(card.binding.ibLock.isShown)
    }

    /**
     * Looks up a view id by its resource name. getIdentifier returns 0 when no such id exists.
     */
    private fun resources(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
}
