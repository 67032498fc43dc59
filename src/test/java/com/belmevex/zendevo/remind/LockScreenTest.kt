package com.belmevex.zendevo.remind

import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.belmevex.zendevo.utils_helper.lock_screen.acitivty.LockScreenActivity
import com.belmevex.zendevo.utils_helper.lock_screen.service.LockScreenService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.speech.tts.TextToSpeech
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import org.junit.Rule
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import com.belmevex.zendevo.lockscreen.adapter.AnswerAdapter
import com.belmevex.zendevo.lockscreen.adapter.DetailQuizViewAdapter
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.lockscreen.view.QuizView
import com.belmevex.zendevo.utils.SpeakTextHelper
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowDialog
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import java.util.Locale
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The lock screen switched on: its service starts, and when the screen turns on the lock screen
 * opens.
 */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun switchedOnTheLockScreenOpensWhenTheScreenTurnsOn() {
        val app = RuntimeEnvironment.getApplication()
        LockScreenPreferenceHelper(app).lockScreenState = true
        assertEquals(LockScreenService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, opened.component?.className)

        // Its settings page (the gear on the word card): "open when the device turns on" switched
        // off, the screen turning on no longer opens it.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java, opened).setup().get()
        // The gear works once the card's words are loaded (the HSK notebooks imported by their service).
        whileImporting {
            lockScreen.findViewById<View>(R.id.imgSetting).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            lockScreen.findViewById<RecyclerView>(R.id.rvSetting) != null
        }
        val rows = lockScreen.findViewById<RecyclerView>(R.id.rvSetting)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        val autoOpen = rows.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals(app.getString(R.string.auto_open_when_open_device), autoOpen.findViewById<TextView>(R.id.tvTitle).text)
        autoOpen.findViewById<View>(R.id.switchSetting).performClick()
        lockScreen.finish()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(app).nextStartedActivity != null) continue // its phone-state permission request
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun todaysPointsAddUp() {
        // Two words learnt today on the lock screen: its settings page counts two for today.
        val prefs = LockScreenPreferenceHelper(RuntimeEnvironment.getApplication())
        prefs.setTodayPoint()
        prefs.setTodayPoint()
        assertEquals(2, prefs.getTodayPoint())
    }

    /** The lock screen switched on ([settings] applied), opened as the screen turns on with the device locked, as in a new process. */
    private fun openLockScreen(settings: LockScreenPreferenceHelper.() -> Unit = {}): LockScreenActivity {
        val app = RuntimeEnvironment.getApplication()
        ImportNotebookService.isRunning = false // as in a new process: an earlier test's import service is never destroyed
        LockScreenPreferenceHelper(app).apply { settings(); lockScreenState = true }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        return Robolectric.buildActivity(LockScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().windowFocusChanged(true).get()
    }

    /** Waits until [done], the card's words imported meanwhile (the HSK notebooks, by their service). */
    private fun whileImporting(done: () -> Boolean) = eventually {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).nextStartedService?.takeIf { it.component?.className == ImportNotebookService::class.java.name }
            ?.let { Robolectric.buildService(ImportNotebookService::class.java, it).create().startCommand(0, 1) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        done()
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theQuizResultReadsTheOtherAnswersWordsAloud() {
        Dictionary.install() // its characters lengthen the full result
        val lockScreen = openLockScreen { learningMode = LockScreenPreferenceHelper.QUIZ_MODE; shownableSheetResult = true }
        val root = lockScreen.window.decorView
        val quiz = lockScreen.findViewById<QuizView>(R.id.quizView)
        val answers = quiz.findViewById<RecyclerView>(R.id.rvAnswer)
        whileImporting { drawnAtPhoneSize(root, answers) && answers.findViewHolderForAdapterPosition(quiz.getCorrectAnswerPosition()) != null }
        fun chosen() = answers.findViewHolderForAdapterPosition(quiz.getCorrectAnswerPosition())!!.itemView.findViewById<TextView>(R.id.tvAnswer)
        touchAtPhoneSize(chosen(), root)
        // Before Check the chosen answer reads: drawn in the row's top padding, away from its white text, is a fill it stands out on.
        pngAtPhoneSize(root, "lock-screen-quiz-chosen")
        val shot = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val at = IntArray(2).also { chosen().getLocationInWindow(it) }
        val fill = shot.getPixel(at[0] + chosen().width / 2, at[1] + chosen().paddingTop / 2)
        val (light, dark) = listOf(Color.luminance(fill), Color.luminance(chosen().currentTextColor)).sortedDescending()
        assertTrue("the chosen answer's text ${Integer.toHexString(chosen().currentTextColor)} on ${Integer.toHexString(fill)}",
            chosen().isActivated && (light + 0.05f) / (dark + 0.05f) >= 3f)
        quiz.findViewById<View>(R.id.tvCheck).performClick()
        // The full result's last row, another answer's word, scrolled to: wholly above the Unlock switch and on the screen.
        val detail = lockScreen.findViewById<RecyclerView>(R.id.rvDetail)
        fun last() = (detail.adapter?.itemCount ?: 0) - 1
        eventually {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (last() > 0) detail.scrollToPosition(last())
            drawnAtPhoneSize(root, detail) && detail.adapter!!.getItemViewType(last()) == DetailQuizViewAdapter.OTHER_TYPE &&
                detail.findViewHolderForAdapterPosition(last()) != null
        }
        val row = detail.findViewHolderForAdapterPosition(last()) as DetailQuizViewAdapter.OtherHolder
        pngAtPhoneSize(root, "lock-screen-quiz-result")
        val switch = lockScreen.findViewById<View>(R.id.switchExitSheet)
        val unlock = IntArray(2).also { switch.getLocationInWindow(it) }[1]
        val end = IntArray(2).also { row.itemView.getLocationInWindow(it) }[1] + row.itemView.height
        assertTrue("the last row ends at $end, the Unlock switch starts at $unlock", end <= unlock && unlock + switch.height <= 2160)

        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        val helper = DetailQuizViewAdapter::class.java.getDeclaredField("audioHelper").apply { isAccessible = true }.get(detail.adapter)
        val engine = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts").apply { isAccessible = true }.get(helper) as TextToSpeech)
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        // A finger on its speaker.
        touchAtPhoneSize(row.imgSpeaker, root)
        eventually { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); engine.lastSpokenText != null }
        assertEquals(row.tvWord.text.toString(), engine.lastSpokenText)
    }

    /** Characters whose meanings the dictionary cannot read or lacks show in the quiz result, and a tap opens one with no meanings. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theQuizResultShowsCharactersWithUnreadableOrMissingMeanings() {
        Dictionary.install()
        android.database.sqlite.SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(GlobalHelper.DB_NAME_EN).path, null, 0)
            .use { it.execSQL("UPDATE svg SET content = CASE WHEN id % 2 = 0 THEN 'unreadable' ELSE NULL END") }
        val lockScreen = openLockScreen { learningMode = LockScreenPreferenceHelper.QUIZ_MODE; shownableSheetResult = true }
        val root = lockScreen.window.decorView
        val quiz = lockScreen.findViewById<QuizView>(R.id.quizView)
        val answers = quiz.findViewById<RecyclerView>(R.id.rvAnswer)
        whileImporting { drawnAtPhoneSize(root, answers) && answers.findViewHolderForAdapterPosition(quiz.getCorrectAnswerPosition()) != null }
        answers.findViewHolderForAdapterPosition(quiz.getCorrectAnswerPosition())!!.itemView.findViewById<View>(R.id.tvAnswer).performClick()
        quiz.findViewById<View>(R.id.tvCheck).performClick()
        val detail = lockScreen.findViewById<RecyclerView>(R.id.rvDetail)
        fun character() = detail.takeIf { drawnAtPhoneSize(root, it) }?.findViewHolderForAdapterPosition(2)
        eventually { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); character() is HanTuAdapter.SimpleViewHolder }
        character()!!.itemView.performClick()
        eventually { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); character() is HanTuAdapter.DetailViewHolder }
        assertEquals(View.VISIBLE, (character() as HanTuAdapter.DetailViewHolder).tvNoData.visibility)
    }

    /**
     * From the second word on both arrows show beside the quiz: a finger on each answer's row, at its
     * text's start, middle and right end, chooses that answer and stays on the word (no arrow over a row).
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFingerAnywhereOnEachQuizAnswerBetweenTheArrowsChoosesIt() {
        val lockScreen = openLockScreen { learningMode = LockScreenPreferenceHelper.QUIZ_MODE }
        val root = lockScreen.window.decorView
        val answers = lockScreen.findViewById<QuizView>(R.id.quizView).findViewById<RecyclerView>(R.id.rvAnswer)
        val count = lockScreen.findViewById<TextView>(R.id.tvCategoryCount)
        fun rowsDrawn() = drawnAtPhoneSize(root, answers) && (0..3).all { answers.findViewHolderForAdapterPosition(it) != null }
        whileImporting { rowsDrawn() && count.text.startsWith("1 / ") }
        // Forward a word by a finger on the arrow: the second word, both arrows shown.
        val first = count.text.toString()
        val firstQuiz = answers.adapter
        touchAtPhoneSize(lockScreen.findViewById(R.id.imgForward), root)
        eventually { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); answers.adapter !== firstQuiz && rowsDrawn() }
        val word = count.text.toString()
        assertEquals(first.replaceFirst("1 / ", "2 / "), word)
        pngAtPhoneSize(root, "lock-screen-quiz-rows")
        fun rect(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        fun row(i: Int) = answers.findViewHolderForAdapterPosition(i)!!.itemView
        // A finger on each answer at its text's start, its middle and its right end.
        for (i in listOf(3, 0, 2, 1)) for (end in 0..2) {
            assertTrue(rowsDrawn())
            val text = row(i).findViewById<TextView>(R.id.tvAnswer)
            val r = rect(text)
            val x = listOf(r.left + text.paddingLeft, r.centerX(), r.right - text.paddingRight)[end].toFloat()
            root.draw(Canvas(Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)))
            val t = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, r.exactCenterY(), 0))
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, r.exactCenterY(), 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue(rowsDrawn())
            assertTrue("a finger on answer $i at x $x chose ${(answers.adapter as AnswerAdapter).chosenPosition}, on the word ${count.text}",
                row(i).findViewById<TextView>(R.id.tvAnswer).isActivated && count.text.toString() == word)
        }
        // No arrow lies over an answer's row.
        for (arrow in listOf(R.id.imgBackWard, R.id.imgForward).map { lockScreen.findViewById<View>(it) }) for (i in 0..3)
            assertTrue("arrow ${rect(arrow)}, row $i ${rect(row(i))}", arrow.isShown && !Rect.intersects(rect(arrow), rect(row(i))))
    }

    /** The notebook dialog of three own notebooks and the offered ones: its list scrolls, and a finger's OK confirms. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theNotebookDialogOfManyNotebooksConfirmsByItsOk() {
        val app = RuntimeEnvironment.getApplication()
        HistorySQLiteDatabase.getInstance(app).handleCategory.insertCategories(arrayOf("Travel", "Work", "Family"), {}, {})
        val lockScreen = openLockScreen()
        whileImporting { lockScreen.findViewById<View>(R.id.constraintCategory).let { drawnAtPhoneSize(it.rootView, it) && it.isEnabled } }
        touchAtPhoneSize(lockScreen.findViewById(R.id.constraintCategory))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rvSimple)
        pngAtPhoneSize(dialog.window!!.decorView, "lock-screen-notebooks")
        assertTrue(list.adapter!!.itemCount >= 13 && list.canScrollVertically(1))
        touchAtPhoneSize(dialog.findViewById(R.id.btnAccept), dialog.window!!.decorView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
    }
}
