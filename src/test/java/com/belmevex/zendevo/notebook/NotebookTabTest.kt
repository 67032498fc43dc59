package com.belmevex.zendevo.notebook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.NotebookFragment
import com.belmevex.zendevo.fragment.dialog.AddNewEntryBSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The notebook tab from the app's start: notebooks, their words and their flash cards. */
@RunWith(RobolectricTestRunner::class)
class NotebookTabTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = HistorySQLiteDatabase.getInstance(app)

    /** Handlers answer from background coroutines; click animations end after a while. */
    private fun eventually(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    private fun notebookTab(): Pair<MainActivity, NotebookFragment> {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var next: Intent? = null
        eventually { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_notebook
        var fragment: NotebookFragment? = null
        eventually { main.supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().firstOrNull()?.also { fragment = it } != null }
        // The add button answers once the notebooks are loaded.
        eventually { main.findViewById<View>(R.id.tv_add_notebook).hasOnClickListeners() }
        return main to fragment!!
    }

    /** Types [text] into the open name dialog and confirms it. */
    private fun answerNameDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content)!!.setText(text)
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun aNotebookIsCreatedRenamedAndDeletedFromTheNotebookTab() {
        val (main, fragment) = notebookTab()
        main.findViewById<View>(R.id.tv_add_notebook).performClick()
        answerNameDialog("Travel")
        eventually { db.handleCategory.getCategoryByName("Travel") != null }

        fragment.editCallBack(db.handleCategory.getCategoryByName("Travel")!!) {}
        answerNameDialog("Trips")
        eventually { db.handleCategory.getCategoryByName("Trips") != null }
        assertNull(db.handleCategory.getCategoryByName("Travel"))

        fragment.deleteCallBack(db.handleCategory.getCategoryByName("Trips")!!) {}
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { db.handleCategory.getCategoryByName("Trips") == null }
    }

    /** A new notebook "Food" with one word, added through the notebook's own form. */
    private fun notebookWithAWord(): EntryActivity {
        val (main, fragment) = notebookTab()
        main.findViewById<View>(R.id.tv_add_notebook).performClick()
        answerNameDialog("Food")
        eventually { db.handleCategory.getCategoryByName("Food") != null }

        fragment.itemClickCallback(db.handleCategory.getCategoryByName("Food")!!)
        val entries = started(main, EntryActivity::class.java)
        entries.findViewById<View>(R.id.tv_add_entry).performClick()
        var sheet: AddNewEntryBSDF? = null
        eventually { entries.supportFragmentManager.fragments.filterIsInstance<AddNewEntryBSDF>().firstOrNull()?.also { sheet = it }?.view != null }
        val form = sheet!!.requireView()
        form.findViewById<EditText>(R.id.edtWord).setText("米饭")
        form.findViewById<EditText>(R.id.edtPinyin).setText("mǐfàn")
        form.findViewById<EditText>(R.id.edtMean).setText("rice")
        form.findViewById<View>(R.id.tvSubmit).performClick()
        eventually { entries.entries.any { it.word == "米饭" } }
        return entries
    }

    @Test
    fun aWordAddedInANotebookShowsOnItsFlashCardsAndKeepsItsRememberLevel() {
        val entries = notebookWithAWord()
        entries.findViewById<View>(R.id.ll_flashcard).performClick()
        val cards = started(entries, FlashCardActivity::class.java)
        eventually { cards.findViewById<View>(R.id.btn_remember_front) != null }
        assertTrue(cards.findViewById<View>(R.id.vp_flashcard).visibility == View.VISIBLE)
        cards.findViewById<View>(R.id.btn_remember_front).performClick()
        eventually { db.handleEntry.getEntryByWord("米饭").single().remember == 3 }
    }

    @Test
    fun aNotebooksWordsArePractised() {
        val entries = notebookWithAWord()
        entries.findViewById<View>(R.id.ln_practive).performClick()
        val practice = started(entries, PracticeActivity::class.java)
        eventually { practice.mainPracticePagerAdapter?.dataList?.isNotEmpty() == true }
        assertTrue(practice.mainPracticePagerAdapter!!.dataList.all { it.entry?.word == "米饭" })
        assertEquals(practice.mainPracticePagerAdapter!!.dataList.size, practice.binding.pgPractice.max)
    }
}
