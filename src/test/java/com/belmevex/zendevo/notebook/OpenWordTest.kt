/*
 * Drives the word form the way its callers do: a plain activity calls OpenWordActivity.start, and
 * the intent that call records on the caller's shadow is used to build the form. Before each test,
 * OwnHistory sets the shared database aside so the test gets its own. Every form opened goes into
 * screens so @After can tear it down before that database is put back. Results are awaited with
 * eventually, which runs the main looper until the database and the views reach the expected
 * state.
 */
package com.belmevex.zendevo.notebook

import android.app.Activity
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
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

/** The word form (OpenWordActivity, started as its callers start it): a card added, edited, and an own word kept. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class OpenWordTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    private val screens = mutableListOf<ActivityController<OpenWordActivity>>()

    @Before
    fun ownHistory() {
        history.setAside()
    }

    @After
    fun closeScreens() {
        // Forms are destroyed before the shared database is put back, so their teardown still runs
        // against this test's own database.
        screens.forEach { it.pause().stop().destroy() }
        history.putBack()
    }

    private fun open(category: Category?, card: Entry?, from: Int): OpenWordActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The caller never launches anything: start only records the intent, and
        // nextStartedActivity takes it off the caller's shadow.
        OpenWordActivity.start(caller, category, card, from)
        return Robolectric.buildActivity(OpenWordActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
            .also { screens.add(it) }.get()
    }

    @Test
    fun aWordAddedToANotebookAndThenEditedIsFoundThereWithItsNewMeaning() {
        val db = HistorySQLiteDatabase.getInstance(app)
        // The notebook is written straight into the category table with an empty id list, so the
        // form is what adds the first card.
        db.write().insert("category", null, Category("Mine", 5L, "[]").toContentValue())
        val mine = db.handleCategory.getCategoryByName("Mine")!!

        val add = open(mine, null, 1).binding
        add.tvWordInput.setText("米饭")
        add.tvPinyinInput.setText("mǐfàn")
        add.tvMeanInput.setText("rice")
        add.tvSubmit.performClick()
        // The form has to both store the card and empty its word input, which shows it stayed open
        // for another word.
        eventually { db.handleEntry.getEntryByWord("米饭").isNotEmpty() && add.tvWordInput.text.isEmpty() }
        val card = db.handleEntry.getEntryByWord("米饭").single()
        // The notebook is read again so that the id list it stored afterwards is checked.
        assertEquals(listOf(card.id), db.handleCategory.getCategoryByName("Mine")!!.entriesIdList)

        // The refreshed notebook is passed so that the form sees the card it now holds.
        val edit = open(db.handleCategory.getCategoryByName("Mine"), card, 2)
        assertEquals("rice", edit.binding.tvMeanInput.text.toString())
        edit.binding.tvMeanInput.setText("cooked rice")
        edit.binding.tvSubmit.performClick()
        eventually { edit.isFinishing }
        assertEquals("cooked rice", db.handleEntry.getEntryByWord("米饭").single().mean)
    }

    @Test
    fun aTranslationImprovedFromTheTranslateTabIsKeptAsTheUsersOwnWord() {
        val db = HistorySQLiteDatabase.getInstance(app)
        val improve = open(null, Entry(-1, 1L, "hello", "", "nǐ hǎo", 0, 0, "w", "你好"), 0)
        improve.binding.tvMeanInput.setText("hi")
        // The output text is set directly and is expected back as the single example of the stored
        // meaning.
        improve.binding.tvSubmitOutput.text = "你好吗"
        improve.binding.tvSubmit.performClick()
        eventually { improve.isFinishing && db.handleOpenWord.getLine("你好") != null }
        val own = db.handleOpenWord.getLine("你好")!!
        assertEquals("nǐ hǎo", own.pinyin)
        assertEquals("hi", own.mean.single().mean)
        assertEquals("你好吗", own.mean.single().examples.single().example)
    }

    @Test
    fun anOwnWordWithAPercentSignLeavesAnotherOwnWordItMatchesAsItWas() {
        val db = HistorySQLiteDatabase.getInstance(app)
        // "1000" is saved before "100%", whose percent sign would match "1000" if it were taken as
        // a pattern.
        for ((word, mean) in listOf("1000" to "thousand", "100%" to "all")) {
            val keep = open(null, Entry(-1, 1L, mean, "", "yī", 0, 0, "w", word), 0)
            keep.binding.tvWordInput.setText(word)
            keep.binding.tvPinyinInput.setText("yī")
            keep.binding.tvMeanInput.setText(mean)
            keep.binding.tvSubmit.performClick()
            // Each save is awaited before the next form opens, so the two saves never overlap.
            eventually { keep.isFinishing && db.handleOpenWord.getLine(word)?.mean?.single()?.mean == mean }
        }
        // The first word must still have its own meaning after the second word was saved.
        assertEquals("thousand", db.handleOpenWord.getLine("1000")?.mean?.single()?.mean)
        assertEquals("all", db.handleOpenWord.getLine("100%")?.mean?.single()?.mean)
    }
}
