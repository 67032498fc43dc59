/*
 * Robolectric tests that drive the notebook tab as a user reaches it: SplashActivity's start
 * intent opens MainActivity, and the bottom navigation switches to NotebookFragment. Notebooks are
 * made through the tab's name dialog, inserted in the background, or pushed through an FCM_ARRAY
 * intent. Tests follow them into EntryActivity, the flash cards, practice and its result screen.
 * Before each test the history database's static instance is cleared so a fresh one opens, and the
 * import service's running flag is reset. After each test every controller in `screens` is
 * destroyed newest first, and the saved instance is restored. Nearly every step waits through
 * eventually, which advances the main looper's clock, because the handlers answer from background
 * work and after animations.
 */
package com.belmevex.zendevo.notebook

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.notebook.CategoryActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.activity.practice.ResultPracticeActivity
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.NotebookFragment
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.fragment.dialog.SettingNotebookBSDF
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date

/** The notebook tab from the app's start: notebooks, their words and their flash cards. */
@RunWith(RobolectricTestRunner::class)
class NotebookTabTest {
    /**
     * Getters, so the database read is the instance opened for the current test, not one from
     * before setUp.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up through getInstance on each use, so it reaches the instance ownHistory opened.
     */
    private val db get() = HistorySQLiteDatabase.getInstance(app)

    /** Handlers answer from background coroutines; click animations end after a while. */
    private fun eventually(check: () -> Boolean) {
        // Both the deadline and the sleeps use the real clock.
        val end = System.currentTimeMillis() + 30_000  // a loaded machine writes slowly
        while (System.currentTimeMillis() < end) {
            // Moves the looper's own clock 100 ms ahead, running the tasks delayed up to then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    /**
     * Controllers built by mainScreen, started and the flash card helper, closed newest first.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** AndroidX's view-model factory and the open dictionary start anew (see NewProcess). */
    @get:Rule
    val newProcess = NewProcess()

    /**
     * As in a new process, history.db's helper opens on this test's files (the flash cards open a
     * helper of their own there) and no notebook import is running; other tests get the helper back.
     */
    private val history = HistorySQLiteDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }
    /**
     * Holds the instance found before the test, to be set back in closeScreens.
     */
    private var kept: Any? = null

    @Before
    fun ownHistory() {
        // get(null) and set(null, …) reach the field as a static.
        kept = history.get(null)
        // Cleared first, or getInstance would return the saved instance.
        history.set(null, null)
        // Opens the new instance now, before any screen asks for one.
        HistorySQLiteDatabase.getInstance(app)
        ImportNotebookService.isRunning = false
    }

    /** A screen left open would keep its fragments on the event bus, answering the next test's events. */
    @After
    fun closeScreens() {
        // Destroys each screen before the saved instance is restored, so no screen holds the
        // test's instance afterwards.
        screens.reversed().forEach { it.pause().stop().destroy() }
        history.set(null, kept)
    }

    /** The app started from its launcher, on its home tab. */
    private fun mainScreen(): ActivityController<MainActivity> {
        // The English dictionary and language are set before the splash starts, since the splash
        // chooses the next screen.
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var next: Intent? = null
        // The splash starts its next screen only after its own work, so its intent is polled for.
        eventually { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        // MainActivity is built from the splash's intent, as the launcher would lead to it.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { screens.add(it) }
    }

    private fun notebookTab(): Pair<MainActivity, NotebookFragment> {
        val main = mainScreen().get()
        // Selecting the item switches tabs as a user tap would.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_notebook
        var fragment: NotebookFragment? = null
        // The fragment is attached later, so it is polled for and captured.
        eventually { main.supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().firstOrNull()?.also { fragment = it } != null }
        // The add button answers once the notebooks are loaded.
        eventually { main.findViewById<View>(R.id.tv_add_notebook).hasOnClickListeners() }
        // `fragment` is set by the time the poll above returns.
        return main to fragment!!
    }

    /** Types [text] into the open name dialog and confirms it. */
    private fun answerNameDialog(text: String) {
        // This dialog is found by its own view ids, unlike the AlertDialog the list screen uses.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content)!!.setText(text)
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        // Taking the intent removes it from the shadow's queue.
        val intent = shadowOf(from).nextStartedActivity
        // Fails if the next start was for another screen.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()
    }

    /** The owner list's row of the notebook [name], as the tab shows it. */
    private fun ownerRow(fragment: NotebookFragment, name: String): View? {
        // The owner notebooks' RecyclerView inside the tab's rvOwner container.
        val list = fragment.binding!!.rvOwner.findViewById<RecyclerView>(R.id.recycler_view)
        // An index of -1 means the name is not in the adapter's data yet.
        val position = fragment.ownerCategoryAdapter!!.dataList.indexOfFirst { it.name == name }
        // A holder can still show an older row, so its title must equal the name before the row is
        // returned.
        return list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.findViewById<TextView>(R.id.tv_note_title).text == name }
    }

    @Test
    fun aNotebookIsCreatedRenamedAndDeletedFromTheNotebookTab() {
        val (main, fragment) = notebookTab()
        for (name in listOf("Travel", "Sports")) {
            // The add button opens the name dialog filled in by the next line.
            main.findViewById<View>(R.id.tv_add_notebook).performClick()
            answerNameDialog(name)
            // Each name waits for its row before the next is typed, so the dialogs do not overlap.
            eventually { ownerRow(fragment, name) != null }
        }
        // With notebooks present the empty placeholder is hidden.
        assertEquals(View.GONE, fragment.binding!!.placeHolderNote.root.visibility)
        // A name holding HSK or TOCFL (the offered notebooks') is refused, saying why.
        main.findViewById<View>(R.id.tv_add_notebook).performClick()
        answerNameDialog("My HSK words")
        // The refusal is told in a toast; the name holds "HSK".
        eventually { ShadowToast.getTextOfLatestToast() == "A notebook's name cannot contain HSK or TOCFL." }
        // No notebook was stored under the refused name.
        assertNull(db.handleCategory.getCategoryByName("My HSK words"))

        // The edit button shows each row's rename and delete buttons.
        main.findViewById<View>(R.id.tv_edit_notebook).performClick()
        // Edit mode shows card_edit on each row.
        eventually { ownerRow(fragment, "Travel")?.findViewById<View>(R.id.card_edit)?.visibility == View.VISIBLE }
        // The dialog showing now, so a new one can be told apart once the rename button opens it.
        val added = ShadowDialog.getLatestDialog()
        ownerRow(fragment, "Travel")!!.findViewById<View>(R.id.card_edit).performClick()
        // Waits for a dialog other than the one captured.
        eventually { ShadowDialog.getLatestDialog() !== added }
        answerNameDialog("Trips")
        // Waits for both the stored row and the tab's row to carry the new name.
        eventually { db.handleCategory.getCategoryByName("Trips") != null && ownerRow(fragment, "Trips") != null }
        assertNull(db.handleCategory.getCategoryByName("Travel"))

        // Edit mode may have ended with the rename, so it is turned on again only if the delete
        // button is hidden.
        if (ownerRow(fragment, "Trips")!!.findViewById<View>(R.id.card_delete).visibility != View.VISIBLE) main.findViewById<View>(R.id.tv_edit_notebook).performClick()
        eventually { ownerRow(fragment, "Trips")?.findViewById<View>(R.id.card_delete)?.visibility == View.VISIBLE }
        val renamed = ShadowDialog.getLatestDialog()
        ownerRow(fragment, "Trips")!!.findViewById<View>(R.id.card_delete).performClick()
        // Waits for the delete dialog to replace the rename one.
        eventually { ShadowDialog.getLatestDialog() !== renamed }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The notebook is gone from storage.
        eventually { db.handleCategory.getCategoryByName("Trips") == null }
        // The other notebook of the session stays listed.
        eventually { fragment.ownerCategoryAdapter!!.dataList.map { it.name }.let { "Sports" in it && "Trips" !in it } }
    }

    @Test
    fun aNotebookRenamedInTheOwnNotebooksListIsRenamedOnTheTab() {
        val (main, fragment) = notebookTab()
        main.findViewById<View>(R.id.tv_add_notebook).performClick()
        answerNameDialog("Travel")
        eventually { ownerRow(fragment, "Travel") != null }
        // The home screen's notebook card opens the list of the user's own notebooks.
        val list = Robolectric.buildActivity(CategoryActivity::class.java, Intent(app, CategoryActivity::class.java).putExtra("TYPE_KEY", 0))
            .setup().also { screens.add(it) }.get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_category)
        var travel: View? = null
        eventually {
            // Laid out on every round, since rows only exist after layout and the list loads after
            // setup.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1800)
            travel = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name).text == "Travel" }
            travel != null
        }
        travel!!.performLongClick()
        // A second for the selection bar to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewById<View>(R.id.edit_layout).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search of the dialog's views for its first EditText.
        fun input(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        input(dialog.window!!.decorView)!!.setText("Trips")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The tab's row shows the new name without the tab being reopened.
        eventually { ownerRow(fragment, "Trips") != null }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSyncHeaderTellsTheDateOfTheLastSync() {
        // The notebook exists before the tab first loads.
        insertNotebook("Food")
        // dirty 0 with a sync_timestamp, so the word counts as synced at that time.
        runBlocking { db.handleEntry.importEntry(Entry(0, 0L, "rice", "", "mǐfàn", 0, 0, "w", "米饭", dirty = 0, sync_timestamp = 1_700_000_000), db.handleCategory.getCategoryByName("Food")!!, true) }
        val (main, fragment) = notebookTab()
        val header = fragment.binding!!.tvBsDesc
        val root = main.window.decorView
        // Waits for text and for the header to be drawn.
        eventually { header.text.isNotEmpty() && drawnAtPhoneSize(root, header) }
        val shot = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Written under target/ for looking at, not asserted on.
        File("target/notebook-sync-header.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The expected text formats the same instant in milliseconds, so the header must read
        // sync_timestamp as seconds. It is formatted in the default time zone.
        assertEquals("Last sync: " + SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date(1_700_000_000_000)), header.text.toString())
    }

    @Test
    fun notebooksAreFoundByTheirNameInTheNotebookTab() {
        val (main, fragment) = notebookTab()
        for (name in listOf("Travel", "Sports")) {
            main.findViewById<View>(R.id.tv_add_notebook).performClick()
            answerNameDialog(name)
            // Waits on the adapter's data rather than a row, since the search below also filters
            // that data.
            eventually { fragment.ownerCategoryAdapter?.dataList?.any { it.name == name } == true }
        }
        main.findViewById<View>(R.id.imgSearch).performClick()
        // The search icon hides once the search field opens.
        eventually { main.findViewById<View>(R.id.imgSearch).visibility == View.GONE }
        main.findViewById<SearchView>(R.id.searchView).setQuery("trav", false)
        // "trav" leaves only "Travel", so the filter matches part of the name regardless of case.
        eventually { fragment.ownerCategoryAdapter!!.dataList.map { it.name } == listOf("Travel") }
    }

    @Test
    fun aWordSavedFromADictionaryResultsBookmarkIsCountedOnTheNotebookTab() {
        insertNotebook("Drinks")
        val (main, fragment) = notebookTab()
        // An empty notebook's row shows the no_data text.
        eventually { ownerRow(fragment, "Drinks")?.findViewById<TextView>(R.id.tv_note_data)?.text == app.getString(R.string.no_data) }
        // The home tab's result for 你好: its bookmark opens the notebook picker, where Drinks is chosen.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_home
        // Searching on the home tab lists results in its TuVungFragment child.
        val home = main.homeFragment!!
        home.search("你好")
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        var bookmark: View? = null
        eventually {
            val list = words.recycler_view
            // The bookmark sits on the label row, found by type; the index is -1 while no label is
            // listed.
            val label = (list?.adapter as? TuVungAdapter)?.dataList?.indexOfFirst { it.type == TuVungAdapter.TYPE_LABEL } ?: -1
            bookmark = list?.findViewHolderForAdapterPosition(label)?.itemView?.findViewById(R.id.iv_add_to_notebook_dt)
            bookmark != null
        }
        // The bookmark opens the notebook picker, a SimpleListBSDF.
        bookmark!!.performClick()
        var drinks: View? = null
        eventually {
            // The picker is reached by its tag and its rows are re-read each round, since they
            // appear later.
            val picker = home.childFragmentManager.findFragmentByTag("SimpleListBSDF")?.view?.findViewById<View>(R.id.rv_notebooks)?.findViewById<RecyclerView>(R.id.recycler_view)
            drinks = picker?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { row -> row.findViewById<TextView>(R.id.tv_note_title)?.text == "Drinks" } }
            drinks != null
        }
        // Choosing Drinks saves the word into it.
        drinks!!.findViewById<View>(R.id.card_main_content).performClick()
        // The notebook tab's row counts the word.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_notebook
        // Text is trimmed; one saved word reads "1w".
        eventually { ownerRow(fragment, "Drinks")?.findViewById<TextView>(R.id.tv_note_data)?.text.toString().trim() == "1w" }
    }

    /** A new notebook "Food" made on the tab, holding one word. */
    private fun notebookWithAWord(): EntryActivity {
        // Goes through the tab, so the notebook is made as the user would make it.
        val (main, fragment) = notebookTab()
        main.findViewById<View>(R.id.tv_add_notebook).performClick()
        answerNameDialog("Food")
        eventually { db.handleCategory.getCategoryByName("Food") != null }
        // importEntry adds the word and links it to Food.
        runBlocking { db.handleEntry.importEntry(Entry(0, 0L, "rice", "", "mǐfàn", 0, 0, "w", "米饭"), db.handleCategory.getCategoryByName("Food")!!, true) }

        // Opening the notebook through the fragment's callback starts EntryActivity on main.
        fragment.itemClickCallback(db.handleCategory.getCategoryByName("Food")!!)
        val entries = started(main, EntryActivity::class.java)
        // Waits until EntryActivity has loaded the imported word.
        eventually { entries.entries.any { it.word == "米饭" } }
        return entries
    }

    @Test
    fun aWordAddedInANotebookShowsOnItsFlashCardsAndKeepsItsRememberLevel() {
        val entries = notebookWithAWord()
        val rice = entries.entries.first { it.word == "米饭" }.id  // other tests may leave a 米饭 in other notebooks
        // The notebook's button opens the card-stack FlashcardActivity (EntryScreenTest); these cards are the older screen's.
        val cards = oldFlashCards()
        eventually { cards.findViewById<View>(R.id.btn_remember_front)?.hasOnClickListeners() == true }  // its card is bound
        // With the word unknown, the card pager is visible.
        assertTrue(cards.findViewById<View>(R.id.vp_flashcard).visibility == View.VISIBLE)
        cards.findViewById<View>(R.id.btn_remember_front).performClick()
        // The remember button saves level 3 on this notebook's entry.
        eventually { db.handleEntry.getEntryByWord("米饭").single { it.id == rice }.remember == 3 }

        // The cards show the words "not known yet" unless the settings choose another remember level.
        val again = oldFlashCards()
        // Level 3 is not the default shown, so the deck is empty and shows its placeholder.
        eventually { again.findViewById<TextView>(R.id.tv_place_holder)?.text == app.getString(R.string.empty_flashcard) }
        again.findViewById<View>(R.id.iv_settings).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // Spinner position 2 is stored as displayFlashcard 2.
        sheet.findViewById<Spinner>(R.id.spn_display)!!.setSelection(2)
        eventually { PrefHelper(app, GlobalHelper.PREFERENCE_NAME_ZENDEVO).displayFlashcard == 2 }
        sheet.dismiss()
        // With that setting the word's card is shown again, one card in the adapter.
        eventually { again.findViewById<ViewPager>(R.id.vp_flashcard).let { it.visibility == View.VISIBLE && it.adapter?.count == 1 } }
    }

    private fun oldFlashCards() = Robolectric.buildActivity(FlashCardActivity::class.java,
        Intent(app, FlashCardActivity::class.java).putExtra("CATEGORY", "Food")).setup().also { screens.add(it) }.get()

    @Test
    fun theNotebookSettingsChangeWhatItsWordsShow() {
        val entries = notebookWithAWord()
        // Re-found each time, since the rows are rebound as the settings change.
        val meaning = { entries.findViewById<View>(R.id.rv_fragment_notebooks).findViewById<View>(R.id.tv_mean) }
        eventually { meaning()?.visibility == View.VISIBLE }
        entries.findViewById<View>(R.id.btn_more).performClick()
        var sheet: SettingNotebookBSDF? = null
        // Waits for the settings sheet to be attached and its view created.
        eventually { entries.supportFragmentManager.fragments.filterIsInstance<SettingNotebookBSDF>().firstOrNull()?.also { sheet = it }?.view != null }
        val view = sheet!!.requireView()
        // Turning the meaning switch off hides tv_mean.
        view.findViewById<SwitchCompat>(R.id.sw_setting_mean).isChecked = false
        eventually { meaning()?.visibility == View.GONE }
        // With pinyin and meaning off, the word cannot go too: the meaning comes back instead.
        view.findViewById<SwitchCompat>(R.id.sw_setting_pinyin).isChecked = false
        view.findViewById<SwitchCompat>(R.id.sw_setting_word).isChecked = false
        // Switching off the word is refused by turning the meaning switch back on.
        assertTrue(view.findViewById<SwitchCompat>(R.id.sw_setting_mean).isChecked)
        eventually { meaning()?.visibility == View.VISIBLE }
    }

    @Test
    fun aNotebookTakesNoWordBeyondItsThousandth() {
        val (main, fragment) = notebookTab()
        // Inserts are done in a coroutine so the test thread can keep the looper running.
        GlobalScope.launch {
            // Exactly MAX_ENTRIES words, with timestamps 1 up to that count.
            val words = (1..EntryActivity.MAX_ENTRIES).map {
                db.handleEntry.insertSingle(Entry(0, it.toLong(), "word $it", "", "zì $it", 0, 0, "w", "字$it"))
            }
            // The list of stored Entry objects is serialized to JSON and stored as the notebook's
            // entries.
            db.handleCategory.insertSingleCategory("Full", Gson().toJson(words))
        }
        eventually { db.handleCategory.getCategoryByName("Full") != null }
        fragment.itemClickCallback(db.handleCategory.getCategoryByName("Full")!!)
        val entries = started(main, EntryActivity::class.java)
        // All MAX_ENTRIES words loaded before add is tried.
        eventually { entries.entries.size == EntryActivity.MAX_ENTRIES }
        entries.findViewById<View>(R.id.btn_add_word).performClick()
        // The add button refuses with the limit snackbar.
        eventually { entries.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == app.getString(R.string.entry_limit_reached) }
        // No add-word screen was started.
        assertNull(shadowOf(entries).nextStartedActivity)
    }

    @Test
    fun theBundledHskAndTocflNotebooksAreOfferedOnceAndImportedOnATap() {
        val (main, fragment) = notebookTab()
        // The offered names are built from the tab_tu_vung string and a level, so they follow the
        // app language.
        val hsk1 = app.getString(R.string.tab_tu_vung) + " HSK1"
        val hsk2 = app.getString(R.string.tab_tu_vung) + " HSK2"
        val offered = listOf(hsk1, hsk2, app.getString(R.string.tab_tu_vung) + " TOCFL 1")
        // The first tab load files them as TYPE_FREE_NOTEBOOK rows.
        eventually { db.handleCategory.getAllCategorySync(Category.TYPE_FREE_NOTEBOOK).map { it.name }.containsAll(offered) }
        // Offered once: one the user deletes does not come back when the tab loads again.
        fragment.deleteCallBack(db.handleCategory.getCategoryByName(hsk2)!!) {}
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { db.handleCategory.getCategoryByName(hsk2) == null }
        // Reloads the tab's notebooks as a new load would.
        fragment.initUITypeNotebook(true)
        eventually { fragment.freeCategoryAdapter?.dataList?.any { it.name == hsk1 } == true }
        // The deleted HSK2 was not filed again.
        assertTrue(db.handleCategory.getAllCategorySync(Category.TYPE_FREE_NOTEBOOK).none { it.name == hsk2 })

        val list = fragment.binding!!.rvFree.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is loaded again as the offered notebooks are filed: the row is looked up until it holds HSK1.
        var row: View? = null
        eventually {
            val position = fragment.freeCategoryAdapter!!.dataList.indexOfFirst { it.name == hsk1 }
            // Scrolling makes the row's holder exist.
            list.scrollToPosition(position)
            // The holder must hold HSK1 and show the new_category text, since the list reloads
            // while the offered notebooks are filed.
            row = list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf {
                it.findViewById<TextView>(R.id.tv_note_title).text == hsk1 &&
                    it.findViewById<TextView>(R.id.tv_note_data).text == app.getString(R.string.new_category)
            }
            row != null
        }
        // The row's card holds its title: it can be seen and tapped.
        row!!.findViewById<View>(R.id.card_main_content).apply { assertTrue(height > 0) }.performClick()
        var start: Intent? = null
        // Drains recorded service starts until the import service's, skipping any others.
        eventually { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == ImportNotebookService::class.java.name }?.also { start = it } != null }
        // create runs the service on the captured intent.
        val service = Robolectric.buildService(ImportNotebookService::class.java, start).create()
        // The number of words in the bundled HSK1 asset array, which the imported notebook must
        // match.
        val words = JSONArray(app.assets.open("notebooks/note/hsk_1.json").bufferedReader().readText()).length()
        eventually { db.handleCategory.getCategoryByName(hsk1)!!.entriesSimpleObjectList.size == words }
        // Once imported, the notebook opens.
        eventually { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == EntryActivity::class.java.name } }
        // Destroyed so the service stops working for later tests.
        service.destroy()

        // The premium (topic) notebooks offered with them stay closed to a free user.
        val premium = fragment.binding!!.rvPremium.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the premium list's first holder exists.
        eventually { premium.findViewHolderForAdapterPosition(0) != null }
        premium.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_main_content).performClick()
        // A free user gets the premium message instead of an import.
        eventually { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.update_premium_to_use_this_feature) }
        // Checks the remaining service starts: none is the import service.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == ImportNotebookService::class.java.name })
    }

    @Test
    fun aNotebookSharedInAPushIsImportedUnderAFreeName() {
        // A notebook with the pushed name already exists.
        insertNotebook("Greetings")
        val main = mainScreen()
        // The push's tap (MyNotificationManager) hands MainActivity the notebook as FCM_ARRAY.
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("FCM_ARRAY", """{"n":"Greetings","a":["你好","谢谢"]}"""))
        eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The pushed name was taken, so the import is stored as "Greetings 2" with both words.
        eventually { db.handleCategory.getCategoryByName("Greetings 2")?.entriesSimpleObjectList?.size == 2 }
        val tab = main.get().supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().single()
        // Importing brings up the notebook tab.
        eventually { tab.isVisible }
    }

    @Test
    fun aNotebookPushedAfterTheNotebookTabWasOpenedShowsThatTab() {
        insertNotebook("Greetings")
        val main = mainScreen()
        val navigation = main.get().findViewById<BottomNavigationView>(R.id.navigation)
        navigation.selectedItemId = R.id.nav_notebook
        var tab: NotebookFragment? = null
        // The tab is opened once, so its fragment exists when the push comes.
        eventually { main.get().supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().firstOrNull()?.also { tab = it }?.isVisible == true }
        navigation.selectedItemId = R.id.nav_home
        // Home is shown and the tab is hidden before the push.
        eventually { !tab!!.isVisible }
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("FCM_ARRAY", """{"n":"Greetings","a":["你好","谢谢"]}"""))
        eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The import question is asked over the notebook tab.
        assertTrue(tab!!.isVisible)
    }

    private fun insertNotebook(name: String) {
        // Inserted from a coroutine, then waited on until stored.
        GlobalScope.launch { db.handleCategory.insertSingleCategory(name) }
        eventually { db.handleCategory.getCategoryByName(name) != null }
    }

    @Test
    fun aNotebooksWordsArePractised() {
        val entries = notebookWithAWord()
        entries.findViewById<View>(R.id.btn_practice).performClick()
        val practice = started(entries, PracticeActivity::class.java)
        // Questions are built after the screen opens.
        eventually { practice.mainPracticePagerAdapter?.dataList?.isNotEmpty() == true }
        // Every question is about the notebook's one word.
        assertTrue(practice.mainPracticePagerAdapter!!.dataList.all { it.entry?.word == "米饭" })
        // The progress bar's max equals the number of questions.
        assertEquals(practice.mainPracticePagerAdapter!!.dataList.size, practice.binding.pgPractice.max)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNotebooksWordIsAskedAndItsAnswersLeadToTheResult() {
        val entries = notebookWithAWord()
        // Only the choice questions: the picture choice (asked on the screen) and the listening one.
        PrefHelper(app, GlobalHelper.PREFERENCE_NAME_ZENDEVO).apply { (1..3).forEach { setPracticeSetting(it, false) } }
        entries.findViewById<View>(R.id.btn_practice).performClick()
        val practice = started(entries, PracticeActivity::class.java)
        // The two remaining question types give two questions.
        eventually { practice.mainPracticePagerAdapter?.dataList?.size == 2 }
        val sheet = BottomSheetBehavior.from(practice.binding.constraintBottomSheet)
        // The first answer is wrong (its question comes again at the end), the others right.
        repeat(3) { i ->
            val question = practice.mainPracticePagerAdapter!!.dataList[practice.binding.vpPractice.currentItem]
            eventually { question.answers.isNotEmpty() }
            // A picture question waits for its text, loaded into tvQuestion, to name the word.
            if (question.type == PracticeQuestion.PracticeType.TYPE_IMAGE_CHOOSING) eventually {
                shadowOf(practice.binding.tvQuestion).lastLoadDataWithBaseURL?.data?.let { "rice" in it || "米饭" in it } == true
            }
            // -1 picks no answer, so the first check is wrong; later ones pick the correct
            // answer's index.
            question.chosenPosition = if (i == 0) -1 else question.answers.indexOfFirst { it.isCorrect }
            practice.showBottomSheetResult()  // as "Check answer" does
            // The result sheet must open fully before Continue.
            eventually { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
            practice.binding.tvContinueBottomSheet.performClick()
            // The sheet must be hidden before the next question is read.
            eventually { sheet.state == BottomSheetBehavior.STATE_HIDDEN }
        }
        var result: Intent? = null
        // Drains started activities until ResultPracticeActivity's intent appears.
        eventually { generateSequence { shadowOf(practice).nextStartedActivity }.firstOrNull { it.component?.className == ResultPracticeActivity::class.java.name }?.also { result = it } != null }
        // The word's right and wrong answers are kept on it and listed on the result.
        assertEquals(2 to 1, db.handleEntry.getEntryByWord("米饭").first().let { it.correct_count to it.wrong_count })
        val shown = Robolectric.buildActivity(ResultPracticeActivity::class.java, result).setup().also { screens.add(it) }.get()
        val rows = shown.findViewById<RecyclerView>(R.id.rvResult)
        val root = shown.window.decorView
        // Waits for the list to be drawn and for its row at position 1 to exist.
        eventually { drawnAtPhoneSize(root, rows) && rows.findViewHolderForAdapterPosition(1) != null }
        val word = rows.findViewHolderForAdapterPosition(1)!!.itemView
        // The row shows the counts through the mt_correct and mt_wrong strings.
        assertEquals(app.getString(R.string.mt_correct, 2) to app.getString(R.string.mt_wrong, 1), word.findViewById<TextView>(R.id.tvCountCorrect).text.toString() to word.findViewById<TextView>(R.id.tvCountWrong).text.toString())
        // Answered wrong once, the word is marked wrong, not right.
        assertTrue(drawnAtPhoneSize(root, word.findViewById<ImageView>(R.id.imgFalse)) && !word.findViewById<View>(R.id.imgCheck).isShown)
        // Written under target/ for looking at, not asserted on.
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/practice-result.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Close and Continue can be seen.
        assertTrue(shown.findViewById<ImageView>(R.id.imgClose).drawable != null && shown.findViewById<TextView>(R.id.tvContinue).text.isNotEmpty())
    }
}
