/*
 * Drives the notebook word list, EntryActivity, under Robolectric at a 360 by 720 dp xxhdpi phone
 * size. It checks where each button leads, ticking and deleting words, paging, search over
 * handed-over words, statistics, auto-play, editing, the settings sheet and CSV export. Each test
 * builds its data through notebook(), which writes the category and entries through
 * HistorySQLiteDatabase. notebook() then starts EntryActivity from a bare caller activity with the
 * intent EntryActivity.startActivity recorded, so the extras are the app's own. Every controller
 * built goes into screens so closeScreens can take it down, and history.setAside and
 * history.putBack bracket each test.
 */
package com.belmevex.zendevo.notebook

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.DialogInterface
import android.os.Environment
import android.speech.tts.TextToSpeech
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import org.robolectric.annotation.GraphicsMode
import com.belmevex.zendevo.activity.home.pronounce.PronounceActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.FlashcardActivity
import com.belmevex.zendevo.activity.notebook.getExtraData
import com.belmevex.zendevo.activity.notebook.search_entry.SearchEntryActivity
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.activity.others.writing_practice.WritingPracticeActivity
import com.belmevex.zendevo.adapter.EntryAdapter
import com.belmevex.zendevo.fragment.dialog.AddNewEntryBSDF
import com.belmevex.zendevo.fragment.dialog.SettingNotebookBSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale

/** A notebook's word list (EntryActivity): its buttons run through entry/ActionClickListener. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class EntryScreenTest {
    /**
     * A getter, not a stored value, so each read asks for the application of the test now running;
     * db below is looked up the same way on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = HistorySQLiteDatabase.getInstance(app)

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    /**
     * Controllers in the order they were built, by notebook() and by the handed-over-words test;
     * closeScreens walks them backwards.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun ownHistory() = history.setAside()

    @After
    fun closeScreens() {
        // Newest first, so a screen opened on top is paused, stopped and destroyed before the one
        // beneath it; only then is the history put back.
        screens.reversed().forEach { it.pause().stop().destroy() }
        history.putBack()
    }

    /** The notebook "Food" holding [words] (added as the app adds them; [remember] their remember levels), opened in its word list. */
    private fun notebook(vararg words: String, remember: (Int) -> Int = { 0 }): EntryActivity {
        // The two callbacks are empty. The eventually check on the next line is what holds the
        // test until Food can be read back, since the entries below need that row.
        db.handleCategory.insertCategories(arrayOf("Food"), {}, {})
        eventually { db.handleCategory.getCategoryByName("Food") != null }
        // All imports run inside runBlocking, so every word is in the notebook before the screen
        // is opened.
        runBlocking {
            words.forEachIndexed { i, word ->
                db.handleEntry.importEntry(Entry(0, i.toLong(), "meaning $word", "", "pinyin", remember(i), 0, "w", word), db.handleCategory.getCategoryByName("Food")!!, true)
            }
        }
        // A bare activity serves only as the caller: its shadow records the intent
        // EntryActivity.startActivity fires, and that intent is what the screen is built from.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EntryActivity.startActivity(caller, db.handleCategory.getCategoryByName("Food")!!)
        val screen = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().also { screens.add(it) }.get()
        // Returns only once the screen's entries count matches the words given; for an empty
        // notebook that count is 0.
        eventually { screen.entries.size == words.size }
        return screen
    }

    private fun EntryActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * The rows sit in a RecyclerView nested inside rvFragmentNotebooks, found by
     * R.id.recycler_view.
     */
    private fun EntryActivity.rows() = binding.rvFragmentNotebooks.findViewById<RecyclerView>(R.id.recycler_view)

    @Test
    fun itsButtonsOpenTheNotebooksFlashCardsSearchWordFormPronunciationAndWriting() {
        val screen = notebook("米饭", "茶")
        // Each call taps one button and then takes the next intent the screen started, so each
        // assertion reads the intent of the tap just made.
        val opened = { id: Int -> screen.tap(id); shadowOf(screen).nextStartedActivity }

        val cards = opened(R.id.btn_flashcard)
        assertEquals(FlashcardActivity::class.java.name, cards.component!!.className)
        // The flash-card intent carries the Category object itself. The search and add-word
        // intents carry it as a string, checked only for the quoted name.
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
        // The writing screen gets the notebook's words split into single characters, so 米饭 and 茶
        // give three; toSet ignores their order.
        assertEquals(setOf("米", "饭", "茶"), writing.getStringArrayListExtra("LIST_WORD")!!.toSet())
    }

    @Test
    fun wordsTickedInSelectModeAreDeletedFromTheNotebook() {
        val screen = notebook("米饭", "茶", "水")
        screen.tap(R.id.btn_select_mode)
        assertEquals(View.VISIBLE, screen.binding.selectionBar.visibility)
        // Rows 0 and 2 must have view holders, that is be laid out, before they can be clicked.
        eventually { screen.rows().findViewHolderForAdapterPosition(2) != null }
        screen.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen.rows().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // itemList holds what was ticked. Reading it back keeps the check free of which words
        // happen to sit at rows 0 and 2.
        val ticked = screen.itemList.map { it.word }.toSet()
        screen.tap(R.id.btn_delete)
        eventually { screen.entries.size == 1 }
        // Two of three ticked leaves exactly one word, the unticked one, both on screen and in the
        // stored category.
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
        // Fifty-one words make a full page of 50 and a second page of 1, so the row count alone
        // tells which page is shown.
        val screen = notebook(*Array(51) { "字$it" })
        val shown = { screen.rows().adapter!!.itemCount }
        eventually { shown() == 50 }
        screen.tap(R.id.btn_next)
        eventually { shown() == 1 }
        // Back from page two to the first page of 50.
        screen.tap(R.id.btn_previous)
        eventually { shown() == 50 }
        screen.tap(R.id.btn_previous)  // from the first page to the last
        eventually { shown() == 1 }
    }

    @Test
    fun handedOverWordsAreSearchedInPlace() {
        notebook("米饭", "茶")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start takes a title and a list of entries instead of a category; the two lookups are
        // joined with +, so the list holds 茶 then 米饭.
        EntryActivity.start(caller, "Week", db.handleEntry.getEntryByWord("茶") + db.handleEntry.getEntryByWord("米饭"))
        val screen = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().also { screens.add(it) }.get()
        eventually { screen.entries.size == 2 }
        screen.tap(R.id.btn_search)
        val bar = screen.findViewById<SearchView>(R.id.searchView)
        assertEquals(View.VISIBLE, bar.visibility)
        // false sets the query text without submitting it; 饭 matches only 米饭, so one of the two
        // rows is left.
        bar.setQuery("饭", false)
        eventually { screen.rows().adapter!!.itemCount == 1 }
    }

    @Test
    fun itsStatisticsCountTheWordsByRememberLevel() {
        // Levels 1 for the first word and 3 for the other two: the statistics count the two at 3
        // as remembered and the one at 1 as not known.
        val screen = notebook("米饭", "茶", "水") { if (it == 0) 1 else 3 }
        eventually { screen.binding.statsView.getStatistics() != null }
        assertEquals(2, screen.binding.statsView.getStatistics()!!.rememberWords().size)
        assertEquals(1, screen.binding.statsView.getStatistics()!!.dontKnowWords().size)
        assertEquals(app.getString(R.string.entry_title), screen.binding.titleText.text.toString())
    }

    @Test
    fun anEmptyNotebookOffersToAddAWord() {
        // No words: notebook() returns once the entries list is empty, and the add-word layout is
        // what the screen offers.
        val screen = notebook()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_add_word).visibility)
        screen.tap(R.id.layout_add_word)
        assertEquals(OpenWordActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun autoPlayReadsThePagesWordsOneAfterAnother() {
        // Simple Chinese is marked available on the shadow engine before the screen creates it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        val screen = notebook("米饭", "茶")
        eventually { screen.rows().adapter!!.itemCount == 2 }
        // The page's order is read from the adapter before playing, so the spoken order is checked
        // against what is shown.
        val first = (screen.rows().adapter as EntryAdapter).dataList.map { it.word }
        screen.tap(R.id.layout_auto_play)
        assertTrue(screen.isAutoPlay())
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The recorded init listener is called by hand with SUCCESS; only after that does the
        // screen begin to speak.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        eventually { engine.lastSpokenText == first[0] }
        eventually { engine.lastSpokenText == first[1] }
        // After the last word of the page has been read, auto-play switches itself off.
        eventually { !screen.isAutoPlay() }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anEditedWordShowsInTheListAndTheFormsBackLeavesItUnsaved() {
        val screen = notebook("米饭")
        eventually { screen.rows().findViewHolderForAdapterPosition(0) != null }
        // The edit toggle shows a card_edit button on each row, and the test waits for the first
        // row's to be visible.
        screen.tap(R.id.tv_edit_notebook)
        eventually { screen.rows().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.card_edit)?.visibility == View.VISIBLE }
        screen.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_edit).performClick()
        var sheet: AddNewEntryBSDF? = null
        // The sheet is kept in sheet once it is among the fragments and its view exists.
        eventually { screen.supportFragmentManager.fragments.filterIsInstance<AddNewEntryBSDF>().firstOrNull()?.also { sheet = it }?.view != null }
        sheet!!.requireView().findViewById<EditText>(R.id.edtMean).setText("cooked rice")
        sheet!!.requireView().findViewById<View>(R.id.tvSubmit).performClick()
        // Submitting saves the new meaning: the entry changes first, then the row's meaning text.
        eventually { screen.entries.single().mean == "cooked rice" }
        eventually { screen.rows().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_mean)?.text == "cooked rice" }

        // The first sheet must be gone before the second edit, or firstOrNull could find the old
        // one.
        eventually { screen.supportFragmentManager.fragments.none { it is AddNewEntryBSDF } }
        screen.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_edit).performClick()
        eventually { screen.supportFragmentManager.fragments.filterIsInstance<AddNewEntryBSDF>().firstOrNull()?.also { sheet = it }?.view != null }
        sheet!!.requireView().findViewById<EditText>(R.id.edtMean).setText("rice")
        // The sheet is drawn in its dialog's own window, so its decor view is the root for the tap
        // and the screenshot.
        val root = sheet!!.requireDialog().window!!.decorView
        tapAtPhoneSize(sheet!!.requireView().findViewById(R.id.imgBack), root)
        // 360 by 720 dp at xxhdpi (3 px per dp) is 1080 by 2160 px, the size of the screenshot
        // bitmap.
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        java.io.File("target/entry-form-sheet.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        eventually { screen.supportFragmentManager.fragments.none { it is AddNewEntryBSDF } }
        // Back from the form drops the typed "rice"; the stored meaning is still the one submitted
        // before.
        assertEquals("cooked rice", screen.entries.single().mean)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSettingsSheetsLabelledPinyinSwitchHidesThePinyinInTheList() {
        val screen = notebook("米饭")
        // Reads the first row's word text. With the "pinyin" field set by notebook(), it shows as
        // "[pinyin]" while pinyin is on.
        val word = { screen.rows().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_word)?.text.toString() }
        eventually { word().contains("[pinyin]") }
        tapAtPhoneSize(screen.findViewById(R.id.btn_more))
        var sheet: SettingNotebookBSDF? = null
        eventually { screen.supportFragmentManager.fragments.filterIsInstance<SettingNotebookBSDF>().firstOrNull()?.also { sheet = it }?.view != null }
        val root = sheet!!.requireDialog().window!!.decorView
        // Each settings label's view id maps to the string resource it must show; each must also
        // be drawn at phone size.
        val labels = mapOf(R.id.tv_setting_word to R.string.word, R.id.tv_setting_pinyin to R.string.pinyin, R.id.tv_setting_mean to R.string.meaning,
            R.id.tv_setting_font_family to R.string.entry_sort, R.id.tvDone to R.string.done)
        labels.forEach { (id, text) -> assertTrue(drawnAtPhoneSize(root, id)); assertEquals(app.getString(text), root.findViewById<TextView>(id).text.toString()) }
        assertTrue(drawnAtPhoneSize(root, R.id.spn_sort_notebook))
        tapAtPhoneSize(root.findViewById(R.id.sw_setting_pinyin), root)
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/entry-settings-sheet.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The switch hides only the pinyin: the word itself stays in the row.
        eventually { !word().contains("[pinyin]") && word().contains("米饭") }
        tapAtPhoneSize(root.findViewById(R.id.tvDone), root)
        eventually { screen.supportFragmentManager.fragments.none { it is SettingNotebookBSDF } }
    }

    @Test
    fun turningOffTheOnlyShownWordFieldSavesItOffAndShowsTheMeaning() {
        val pref = com.belmevex.zendevo.utils.app.PrefHelper(app, "PREF_ZENDEVO")
        // Pinyin and meaning are both off before the screen opens, so the word is the only field
        // shown.
        pref.isShowPinyinNotebook = false
        pref.isShowMeanNotebook = false
        val screen = notebook("米饭")
        tapAtPhoneSize(screen.findViewById(R.id.btn_more))
        var sheet: SettingNotebookBSDF? = null
        eventually { screen.supportFragmentManager.fragments.filterIsInstance<SettingNotebookBSDF>().firstOrNull()?.also { sheet = it }?.view != null }
        val root = sheet!!.requireDialog().window!!.decorView
        tapAtPhoneSize(root.findViewById(R.id.sw_setting_word), root)
        // Switching the word off is saved, and the meaning is switched on so some field still
        // shows.
        eventually { !pref.isShowWordNotebook && pref.isShowMeanNotebook }
    }

    @Test
    fun exportAsksThenWritesTheNotebooksCsv() {
        installEnglishDictionary()
        // The public Downloads folder is created first, since the export is looked for there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        val screen = notebook("米饭")
        screen.tap(R.id.btn_export)
        eventually { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Here the file name has the notebook's name in lower case.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zendevo-food.csv")
        eventually { file.exists() && file.readText().contains("米饭") }
    }
}
