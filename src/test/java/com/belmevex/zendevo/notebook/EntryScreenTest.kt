package com.belmevex.zendevo.notebook

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.pronounce.PronounceActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.FlashcardActivity
import com.belmevex.zendevo.activity.notebook.getExtraData
import com.belmevex.zendevo.activity.notebook.search_entry.SearchEntryActivity
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.activity.others.writing_practice.WritingPracticeActivity
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import kotlinx.coroutines.runBlocking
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

/** A notebook's word list (EntryActivity): its buttons run through entry/ActionClickListener. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class EntryScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = HistorySQLiteDatabase.getInstance(app)

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun ownHistory() = history.setAside()

    @After
    fun closeScreens() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        history.putBack()
    }

    /** The notebook "Food" holding [words] (added as the app adds them), opened in its word list. */
    private fun notebook(vararg words: String): EntryActivity {
        db.handleCategory.insertCategories(arrayOf("Food"), {}, {})
        eventually { db.handleCategory.getCategoryByName("Food") != null }
        runBlocking {
            words.forEachIndexed { i, word ->
                db.handleEntry.importEntry(Entry(0, i.toLong(), "meaning $word", "", "pinyin", 0, 0, "w", word), db.handleCategory.getCategoryByName("Food")!!, true)
            }
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EntryActivity.startActivity(caller, db.handleCategory.getCategoryByName("Food")!!)
        val screen = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().also { screens.add(it) }.get()
        eventually { screen.entries.size == words.size }
        return screen
    }

    private fun EntryActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun EntryActivity.rows() = binding.rvFragmentNotebooks.findViewById<RecyclerView>(R.id.recycler_view)

    @Test
    fun itsButtonsOpenTheNotebooksFlashCardsSearchWordFormPronunciationAndWriting() {
        val screen = notebook("米饭", "茶")
        val opened = { id: Int -> screen.tap(id); shadowOf(screen).nextStartedActivity }

        val cards = opened(R.id.btn_flashcard)
        assertEquals(FlashcardActivity::class.java.name, cards.component!!.className)
        assertEquals("Food", (cards.getExtraData("CATEGORY") as Category).name)

        val search = opened(R.id.btn_search)
        assertEquals(SearchEntryActivity::class.java.name, search.component!!.className)
        assertTrue(search.getStringExtra("CATEGORY")!!.contains("\"Food\""))

        val form = opened(R.id.btn_add_word)
        assertEquals(OpenWordActivity::class.java.name, form.component!!.className)
        assertTrue(form.getStringExtra("CATEGORY")!!.contains("\"Food\""))

        assertEquals(PronounceActivity::class.java.name, opened(R.id.btn_pronounce).component!!.className)

        val writing = opened(R.id.btn_writing)
        assertEquals(WritingPracticeActivity::class.java.name, writing.component!!.className)
        assertEquals(setOf("米", "饭", "茶"), writing.getStringArrayListExtra("LIST_WORD")!!.toSet())
    }

    @Test
    fun wordsTickedInSelectModeAreDeletedFromTheNotebook() {
        val screen = notebook("米饭", "茶", "水")
        screen.tap(R.id.btn_select_mode)
        assertEquals(View.VISIBLE, screen.binding.selectionBar.visibility)
        eventually { screen.rows().findViewHolderForAdapterPosition(2) != null }
        screen.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen.rows().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val ticked = screen.itemList.map { it.word }.toSet()
        screen.tap(R.id.btn_delete)
        eventually { screen.entries.size == 1 }
        assertEquals(setOf("米饭", "茶", "水") - ticked, screen.entries.map { it.word }.toSet())
        assertEquals(1, db.handleCategory.getCategoryByName("Food")!!.entriesSimpleObjectList.size)
        assertFalse(screen.isSelectMode())

        // In select mode, back leaves it and keeps the list open.
        screen.tap(R.id.btn_select_mode)
        screen.tap(R.id.btn_back)
        assertFalse(screen.isSelectMode())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theArrowsTurnThePages() {
        val screen = notebook(*Array(51) { "字$it" })
        val shown = { screen.rows().adapter!!.itemCount }
        eventually { shown() == 50 }
        screen.tap(R.id.btn_next)
        eventually { shown() == 1 }
        screen.tap(R.id.btn_previous)
        eventually { shown() == 50 }
        screen.tap(R.id.btn_previous)  // from the first page to the last
        eventually { shown() == 1 }
    }

    @Test
    fun handedOverWordsAreSearchedInPlace() {
        notebook("米饭", "茶")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EntryActivity.start(caller, "Week", db.handleEntry.getEntryByWord("茶") + db.handleEntry.getEntryByWord("米饭"))
        val screen = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().also { screens.add(it) }.get()
        eventually { screen.entries.size == 2 }
        screen.tap(R.id.btn_search)
        val bar = screen.findViewById<SearchView>(R.id.searchView)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.setQuery("饭", false)
        eventually { screen.rows().adapter!!.itemCount == 1 }
    }
}
