/*
 * Each test walks the real path from the launcher. The splash starts MainActivity, the notebook
 * tab opens, a notebook holding one entry is chosen, EntryActivity starts, and the entry's
 * practice button opens WritingPracticeActivity; at each step started() turns the recorded intent
 * into a built activity. Through reflection, the history database singleton is cleared before each
 * test and restored afterwards, so this test's helper opens anew. eventually() idles the main
 * looper in 100 ms steps until a check passes. Every built screen is kept in screens and torn down
 * in reverse order.
 */
package com.belmevex.zendevo.dictionary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.activity.others.writing_practice.WritingPracticeActivity
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.adapter.wordlist.WordSelectItem
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.NotebookFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.svg_view.SvgWebView
import app.study.CardKeys
import app.study.schema.RecallState
import app.study.schema.TaskType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.xwray.groupie.GroupieAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Writing practice opened from a notebook word's practice button: its characters, one after the other. */
@RunWith(RobolectricTestRunner::class)
class WritingPracticeScreenTest {
    @get:Rule
    val newProcess = NewProcess()

    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = HistorySQLiteDatabase.getInstance(app)
    private val screens = mutableListOf<ActivityController<*>>()

    /** history.db's helper opens on this test's files, as in a new process; others get theirs back. */
    private val history = HistorySQLiteDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }
    private var kept: Any? = null

    @Before
    fun ownHistory() {
        // The current singleton is kept and the static field set to null. getInstance then has to
        // create a new helper for this test.
        kept = history.get(null)
        history.set(null, null)
    }

    @After
    fun closeScreens() {
        // Screens are torn down newest first, from practice back to main, before the kept
        // singleton is put back.
        screens.reversed().forEach { it.pause().stop().destroy() }
        history.set(null, kept)
    }

    private fun eventually(check: () -> Boolean) {
        // Runs up to 300 rounds. Each round idles 100 ms of main-looper time, then sleeps 10 ms of
        // real time so background work can finish; if the check never passes, it fails with "not
        // reached".
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        var intent: Intent? = null
        // The next started intent is consumed, so a second call sees only a later start. The class
        // check then confirms which screen was started.
        eventually { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()
    }

    private fun RecyclerView.row(position: Int): View? {
        // The list is measured and laid out at 1080×1920 on every call. This makes a holder exist
        // for any position in view; a position outside the laid-out range returns null.
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The app from its launcher, its notebook tab, a notebook holding [word], and the word's practice button. */
    private fun practiseFromANotebook(word: String, pinyin: String): WritingPracticeActivity {
        Dictionary.install()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // The notebook is filed on the main thread (insertSingleCategory), which the checks below idle.
        GlobalScope.launch {
            // The entry is inserted first, then a category named "Writing" is filed holding that
            // one entry as JSON.
            val entry = db.handleEntry.insertSingle(Entry(0, 1L, "practice", "", pinyin, 0, 0, "w", word))
            db.handleCategory.insertSingleCategory("Writing", Gson().toJson(listOf(entry)))
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val main = started(splash, MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_notebook
        var notebooks: NotebookFragment? = null
        eventually { main.supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().firstOrNull()?.also { notebooks = it } != null }
        // Waits until the "Writing" category exists, then calls the fragment's item click callback
        // directly instead of tapping a list row.
        eventually { db.handleCategory.getCategoryByName("Writing") != null }
        notebooks!!.itemClickCallback(db.handleCategory.getCategoryByName("Writing")!!)
        val entries = started(main, EntryActivity::class.java)
        val rows = entries.binding.rvFragmentNotebooks.findViewById<RecyclerView>(R.id.recycler_view)
        eventually { rows.row(0) != null }
        // The practice button is on the first entry row of EntryActivity's list.
        rows.row(0)!!.findViewById<View>(R.id.tv_writing_practice).performClick()
        return started(entries, WritingPracticeActivity::class.java)
    }

    @Test
    fun aNotebookWordsCharactersArePractisedOneAfterTheOtherOnTheirStrokes() {
        val screen = practiseFromANotebook("你好", "nǐhǎo")
        val view = screen.binding
        // For "你好", the first character is shown first, with its own syllable in brackets.
        eventually { view.tvWord.text.toString() == "你" }
        assertEquals("[nǐ]", view.tvPinyin.text.toString())
        // The dictionary's strokes are drawn stroke by stroke on the canvas (no stroke-animation data).
        assertEquals(View.VISIBLE, view.strokeView.visibility)
        assertEquals(View.GONE, view.webView.visibility)
        // Both characters are offered in the word strip, the one practised marked.
        assertEquals(View.VISIBLE, view.layoutWordList.visibility)
        val strip = view.rvWords.adapter as GroupieAdapter
        // The strip holds one WordSelectItem for each character, in word order.
        assertEquals(listOf("你", "好"), (0 until strip.itemCount).map { (strip.getItem(it) as WordSelectItem).word })
        eventually { view.rvWords.row(0)?.isSelected == true }

        // Tapping the second strip item switches to 好 and moves the selected state from row 0 to
        // row 1.
        view.rvWords.row(1)!!.performClick()
        eventually { view.tvWord.text.toString() == "好" }
        assertEquals("[hǎo]", view.tvPinyin.text.toString())
        eventually { view.rvWords.row(1)?.isSelected == true && view.rvWords.row(0)?.isSelected == false }
    }

    @Test
    fun aCharacterWithStrokeDataIsQuizzedInTheStrokePageAndTheQuizRecordedAsAReviewOfItsCard() {
        val view = practiseFromANotebook("口", "kǒu").binding
        eventually { view.tvWord.text.toString() == "口" }
        // Practice mode: the stroke page animates the character on its hanzi-writer data.
        assertEquals(View.VISIBLE, view.webView.visibility)
        assertEquals(View.GONE, view.strokeView.visibility)
        assertTrue(drawsOnItsData(view.webView.pageCall(), "loadSvg", "口"))
        // Clear starts the quiz on the page loaded again.
        view.btnClear.performClick()
        // Clear reloads the page exactly once. The quiz call is checked on the reloaded page.
        eventually { shadowOf(view.webView).reloadInvocations == 1 }
        assertTrue(drawsOnItsData(view.webView.pageCall(), "loadQuiz", "口"))

        // The quiz ends with no mistake: the character's card is reviewed as remembered, in writing.
        (shadowOf(view.webView).getJavascriptInterface("ANDROID_SVG") as SvgWebView.HandWriteBridge).onHandWriteSuccess(0)
        // That call must leave exactly one pending FSRS log, keyed by the character and its
        // pinyin.
        val log = FsrsRepository.getInstance(app).pendingLogs().single()
        assertEquals(CardKeys.makeCardKey("口", "kǒu"), log.cardId)
        assertEquals(RecallState.MEMORIZED, log.rating)
        assertEquals(TaskType.HAND_WRITE, log.reviewType)
    }

    @Test
    fun bothCharactersOfAWordWithStrokeDataAreDrawnInTheStrokePage() {
        val view = practiseFromANotebook("老师", "lǎoshī").binding
        eventually { view.tvWord.text.toString() == "老" }
        assertTrue(drawsOnItsData(view.webView.pageCall(), "loadSvg", "老"))
        // Selecting the second strip item loads the stroke page for 师 in the same way as for 老.
        view.rvWords.row(1)!!.performClick()
        eventually { view.tvWord.text.toString() == "师" }
        assertTrue(drawsOnItsData(view.webView.pageCall(), "loadSvg", "师"))
    }

    @Test
    fun aWordTypedInTheSearchBoxIsPractisedWithoutItsSpaces() {
        val screen = practiseFromANotebook("你好", "nǐhǎo")
        eventually { screen.binding.tvWord.text.toString() == "你" }
        // The query has a space on each side. Only 好 must remain as the practised character.
        screen.binding.searchView.setQuery(" 好 ", false)
        eventually { screen.binding.tvWord.text.toString() == "好" }
    }

    @Test
    fun aTraditionalScriptUserPractisesTheTraditionalForms() {
        // Display mode 0 is set before the flow starts. In the strip, 学 then shows as 學, while 天
        // stays unchanged.
        PrefHelper(app, "PREF_ZENDEVO").setWordDisplayMode(0)
        val screen = practiseFromANotebook("学天", "xuétiān")
        val strip = screen.binding.rvWords.adapter as GroupieAdapter
        eventually { strip.itemCount == 2 }
        assertEquals(listOf("學", "天"), (0 until strip.itemCount).map { (strip.getItem(it) as WordSelectItem).word })
    }
}
