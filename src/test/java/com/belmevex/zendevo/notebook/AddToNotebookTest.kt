/*
 * Files a word in a notebook from the notebook picker that the home tab opens, and covers the
 * picker's rename and search. openPicker prepares each test in order: it installs the English
 * dictionary, sets the language, inserts a "Verbs" notebook and confirms it is stored, then builds
 * MainActivity from the intent that the splash screen starts. It then opens the home fragment's
 * notebook sheet for an Entry of 吃 and waits until the list has a first row. Every wait goes
 * through eventually, which advances the main looper's clock so that posted and delayed work runs.
 * The tests then check the history database by notebook name and by word.
 */
package com.belmevex.zendevo.notebook

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils.app.PrefHelper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import com.belmevex.zendevo.dictionary.NewProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A word sheet's "add to notebook": the picker lists the user's notebooks and a tap files the word. */
@RunWith(RobolectricTestRunner::class)
class AddToNotebookTest {
    @get:Rule
    val newProcess = NewProcess()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched through getInstance on each use rather than being held by the test.
     */
    private val db get() = HistorySQLiteDatabase.getInstance(app)

    /**
     * Runs at most 300 rounds; each one moves the paused main looper forward 100 ms of simulated
     * time, checks, then sleeps 10 ms of real time so background threads can go on. That is up to
     * 30 seconds of simulated time before the AssertionError.
     */
    private fun eventually(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    /** The home tab's word sheet for 吃, its notebook picker listing the notebook "Verbs": the sheet and its list. */
    private fun openPicker(): Pair<SimpleListBSDF, RecyclerView> {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // The two empty lambdas are the callbacks of insertCategories; the next line waits until
        // the notebook can be read back by name.
        db.handleCategory.insertCategories(arrayOf("Verbs"), {}, {})
        eventually { db.handleCategory.getCategoryByName("Verbs") != null }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var next: Intent? = null
        // The intent that the splash screen starts is kept and used to build MainActivity, so the
        // home screen gets whatever the splash put in it.
        eventually { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val home = main.homeFragment!!
        eventually { home.isAdded }
        home.showNotebookDialog(Entry(0, 0L, "to eat", "", "chī", 0, 0, "w", "吃"))
        var sheet: SimpleListBSDF? = null
        // The sheet is found by the tag "SimpleListBSDF" in the home fragment's child fragment
        // manager, kept through also, and counted as ready only once its view exists.
        eventually { home.childFragmentManager.findFragmentByTag("SimpleListBSDF")?.also { sheet = it as SimpleListBSDF }?.view != null }
        val list = sheet!!.requireView().findViewById<View>(R.id.rv_notebooks).findViewById<RecyclerView>(R.id.recycler_view)
        // The tests click row 0, so the wait needs both a non-empty adapter and a bound holder at
        // position 0.
        eventually { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        return sheet!! to list
    }

    @Test
    fun aWordFromTheHomeTabIsFiledInTheChosenNotebook() {
        val (sheet, list) = openPicker()
        // The search icon has to be both shown and given a drawable.
        assertTrue(sheet.requireView().findViewById<android.widget.ImageView>(R.id.imgSearch).let { it.isShown && it.drawable != null })
        // The click goes to the row's card_main_content, not to the item view itself.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_main_content).performClick()
        // The notebook lists the word before its row is written: both are waited for.
        eventually { db.handleCategory.getCategoryByName("Verbs")!!.entriesSimpleObjectList.isNotEmpty() && db.handleEntry.getEntryByWord("吃").isNotEmpty() }
        // single() also fails if the word was filed more than once.
        assertEquals("吃", db.handleEntry.getEntryByWord("吃").single().word)
    }

    @Test
    fun aNotebookRenamedInThePickerKeepsItsNewName() {
        val (sheet, list) = openPicker()
        // Edit mode shows a card_edit button on each row; the next line waits for the first row's
        // button.
        sheet.requireView().findViewById<View>(R.id.tv_edit_notebook).performClick()
        eventually { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.card_edit)?.visibility == View.VISIBLE }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_edit).performClick()
        eventually { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.edt_content) != null }
        // getLatestDialog gives the most recently shown dialog, which the wait above has found to
        // be the rename dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content)!!.setText("Actions")
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        eventually { db.handleCategory.getCategoryByName("Actions") != null }
        // The old name has to be gone as well, so a copy under the new name would fail.
        assertEquals(null, db.handleCategory.getCategoryByName("Verbs"))
    }

    @Test
    fun aSearchOfTheNotebooksThatFindsNoneSaysSoAndAnEmptiedOneListsThemAgain() {
        // A returning user's: the offered notebooks are stored already, so the sheet loads its list once.
        PrefHelper(app, "PREF_ZENDEVO").apply { isAddNewHsk = true; isAddTOCFL = true; isAddPremiumNotebook = true }
        val (sheet, list) = openPicker()
        val view = sheet.requireView()
        val search = view.findViewById<SearchView>(R.id.searchView)
        val placeholder = view.findViewById<View>(R.id.placeHolder)
        // Passing false only changes the query text, without submitting it; the filter reacts to
        // the text change.
        search.setQuery("zzz", false)
        eventually { placeholder.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.no_notebook_found), placeholder.findViewById<TextView>(R.id.tv_holder_hint).text.toString())
        // Emptying the query has to hide the placeholder and list the notebooks again.
        search.setQuery("", false)
        eventually { placeholder.visibility == View.GONE && (list.adapter?.itemCount ?: 0) > 0 }
    }
}
