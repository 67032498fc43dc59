/*
 * Checks the result screen of a notebook practice. A notebook "Food" with two cards is written
 * straight into a database of the test's own, and PracticeResultActivity.startWithCategory is
 * called from a plain activity. The intent that call records is then used to build the screen. The
 * tests cover the summary card, the word list, the Continue dialog and the intent it starts,
 * recreation with the dialog open, and the removal of the DATA_FILE named in the intent once the
 * screen is closed.
 */
package com.belmevex.zendevo.notebook

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.activity.notebook.practice.PracticeResultActivity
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
import java.io.File

/** A notebook practice's result (PracticeResultActivity, started by its intent) and its retry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class PracticeResultTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    private var screen: ActivityController<PracticeResultActivity>? = null

    @Before
    fun ownHistory() {
        history.setAside()
    }

    @After
    fun closeScreen() {
        screen?.pause()?.stop()?.destroy()
        history.putBack()
    }

    /** The result of practising the notebook "Food" (rice right, tea wrong), as its practice starts it. */
    private fun foodResult(): Intent {
        val db = HistorySQLiteDatabase.getInstance(app)
        // runBlocking waits for the stored entry, whose database id goes into the notebook's id
        // list; rice carries one right answer, tea one wrong answer.
        val rice = runBlocking { db.handleEntry.insertSingle(Entry(0, 1L, "rice", "", "mǐfàn", 0, 0, "word", "米饭", correct_count = 1)) }
        val tea = runBlocking { db.handleEntry.insertSingle(Entry(0, 2L, "tea", "", "chá", 0, 0, "word", "茶", wrong_count = 1)) }
        // The list holds JSON objects that pair each stored id with the type "word".
        val ids = "[{\"id\":${rice.id},\"type\":\"word\"},{\"id\":${tea.id},\"type\":\"word\"}]"
        db.write().insert("category", null, Category("Food", 5L, ids).toContentValue())
        val food = db.handleCategory.getCategoryByName("Food")!!

        val practice = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The duration 65_000 is checked below as "01 : 05", that is 65 seconds written as minutes
        // and seconds.
        PracticeResultActivity.startWithCategory(practice, food, listOf(rice, tea), 65_000, "Food", 2, 1)
        return shadowOf(practice).nextStartedActivity
    }

    @Test
    fun aNotebooksResultShowsItsScoreAndWordsAndItsContinuePractisesTheChosenWords() {
        screen = Robolectric.buildActivity(PracticeResultActivity::class.java, foodResult()).setup()
        val result = screen!!.get()
        val card = result.binding.resultView
        assertEquals("Food", card.tvName.text.toString())
        // With one of the two words right, the card shows 50.0% and the practice as not passed.
        assertEquals("50.0%", card.tvPercent.text.toString())
        assertEquals("Not passed", card.tvState.text.toString())
        assertEquals("01 : 05", card.tvTimeValue.text.toString())
        // List rows exist only after the looper has run layout, so row 1 is awaited before it is
        // read.
        eventually { result.binding.resultList.findViewHolderForAdapterPosition(1) != null }
        val tvResult = result.binding.resultList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(com.belmevex.zendevo.R.id.tvResult)
        // Row 1 is tea, shown as its word followed by its pinyin in brackets.
        assertEquals("茶 [chá]", tvResult.text.toString())

        result.binding.tvContinue.performClick()
        // The dialog is ready once its list holds both notebook words.
        eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 2 }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView, 0, 0)  // the weakest word (tea) comes first: unchecked
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent as it returns it, so it is captured inside the
        // check.
        eventually { shadowOf(result).nextStartedActivity?.also { next = it } != null }
        assertEquals(PracticeActivity::class.java.name, next!!.component!!.className)
        // With tea unchecked, only rice is handed on to the next practice.
        assertEquals(listOf("米饭"), next!!.getStringArrayListExtra("WORDS"))
    }

    @Test
    fun aContinueChoiceOpenWhenTheScreenIsRecreatedLeavesNoOkThatDoesNothing() {
        screen = Robolectric.buildActivity(PracticeResultActivity::class.java, foodResult()).setup()
        screen!!.get().binding.tvContinue.performClick()
        eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 2 }
        // Recreation happens while the Continue dialog is showing.
        val result = screen!!.recreate().get()
        // A choice still shown after the recreation hands its words on: none is left whose OK does nothing.
        val left = (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it.isShowing }
        left?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        // The test passes either when no dialog is left showing, or when its OK started the next
        // screen.
        assertTrue(left == null || shadowOf(result).nextStartedActivity != null)
    }

    @Test
    fun aResultKeepsItsWordsWhenTheScreenIsRecreatedAndDropsItsDataWhenClosed() {
        val intent = foodResult()
        // The screen is recreated straight after setup, so the list and Continue below work from
        // the recreated screen.
        screen = Robolectric.buildActivity(PracticeResultActivity::class.java, intent).setup().recreate()
        val result = screen!!.get()
        eventually { result.binding.resultList.findViewHolderForAdapterPosition(1) != null }
        val tvResult = result.binding.resultList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(com.belmevex.zendevo.R.id.tvResult)
        assertEquals("茶 [chá]", tvResult.text.toString())
        // Continue still offers the notebook's two words.
        result.binding.tvContinue.performClick()
        eventually { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 2 }

        result.finish()
        // finish comes before destroy, so the screen is closed for good rather than torn down for
        // recreation.
        screen!!.pause().stop().destroy()
        screen = null
        // The DATA_FILE extra holds a file path, and that file must be gone once the closed screen
        // is destroyed.
        assertFalse(File(intent.getStringExtra("DATA_FILE")!!).exists())
    }
}
