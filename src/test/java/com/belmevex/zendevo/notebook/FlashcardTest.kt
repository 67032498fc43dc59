/*
 * Drives the notebook flash cards, FlashcardActivity, under Robolectric. It checks swipes and
 * answer buttons that set remember levels, the position kept across reopening, rotation on a
 * tablet, recycler mode, auto-play, the study-plan dialog, pop-up options, an empty notebook,
 * export, long press and the report of an unplayable word. The last test checks the writing side
 * of the older FlashCardActivity. notebook() inserts entries and a category row straight into
 * HistorySQLiteDatabase, and open() starts the screen through startWithCategory from a bare
 * activity, keeping its controller in screen for closeScreen. Progress is read from the toolbar
 * title as position/count, and remember levels are read back from the database by word.
 */
package com.belmevex.zendevo.notebook

import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import org.robolectric.annotation.GraphicsMode
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.Define
import com.belmevex.zendevo.activity.notebook.FlashcardActivity
import com.belmevex.zendevo.adapter.flashcard.CardStackAdapter
import com.belmevex.zendevo.activity.notebook.nextReviewDate
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.notebook.putObject
import com.belmevex.zendevo.activity.notebook.storeOpacityBackgroundFlashcard
import com.belmevex.zendevo.activity.notebook.flashcardPlayMode
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.wajahatkarim3.easyflipview.EasyFlipView
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** A notebook's card-stack flash cards (FlashcardActivity, started by its intent). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class FlashcardTest {
    /**
     * A getter, so each read asks for the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    /**
     * One controller at a time: open() overwrites it, so a test that reopens the screen destroys
     * the first one itself first.
     */
    private var screen: ActivityController<FlashcardActivity>? = null

    @Before
    fun ownHistory() {
        history.setAside()
    }

    @After
    fun closeScreen() {
        // Null-safe because a test may fail before anything is opened.
        screen?.pause()?.stop()?.destroy()
        history.putBack()
    }

    /**
     * startWithCategory is called on a bare activity; its shadow records the intent, and the
     * screen is built from that intent with its extras.
     */
    private fun open(food: Category): FlashcardActivity {
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        FlashcardActivity.startWithCategory(home, food)
        screen = Robolectric.buildActivity(FlashcardActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        return screen!!.get()
    }

    /**
     * A drag from the view's centre: down, a move a tenth of the way, a move the whole way, then
     * up, all stamped with the same time. For dx = -600 the x values run x, x-60, x-600, x-600.
     */
    private fun swipe(view: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx / 10, MotionEvent.ACTION_MOVE to x + dx, MotionEvent.ACTION_UP to x + dx)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, y, 0))
        }
    }

    /**
     * single() throws unless exactly one entry has that word.
     */
    private fun remember(db: HistorySQLiteDatabase, word: String) = db.handleEntry.getEntryByWord(word).single().remember

    /** A notebook "Food" of the given words (word to meaning), made as the app makes one. */
    private fun notebook(db: HistorySQLiteDatabase, vararg words: Pair<String, String>): Category {
        // insertSingle returns the stored entry, whose id goes into the category's entry list
        // below.
        val entries = words.map { (word, mean) ->
            runBlocking { db.handleEntry.insertSingle(Entry(0, 1L, mean, "", "", 0, 0, "w", word)) }
        }
        // The category row is written by hand, with its entries as a JSON array. For ids 4 and 7
        // the text is [{"id":4,"type":"w"},{"id":7,"type":"w"}].
        db.write().insert("category", null, Category("Food", 5L, entries.joinToString(",", "[", "]") { "{\"id\":${it.id},\"type\":\"w\"}" }).toContentValue())
        return db.handleCategory.getCategoryByName("Food")!!
    }

    @Test
    fun aNotebooksCardsAreSwipedAndAnsweredAndItsPositionKept() {
        val db = HistorySQLiteDatabase.getInstance(app)
        val food = notebook(db, "米饭" to "rice", "茶" to "tea", "水" to "water")

        var cards = open(food)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/3" }
        // Newest first: rice, tea, water. Left is don't know, right remembered.
        swipe(cards.binding.cardStackView, -600f)
        // A left swipe records "don't know" as remember level 1 on the first card and moves to
        // card 2 of 3.
        eventually { cards.binding.tvToolbarTitle.text.toString() == "2/3" }
        assertEquals(1, remember(db, "米饭"))
        // A right swipe records "remembered" as level 3 on the second card.
        swipe(cards.binding.cardStackView, 600f)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "3/3" }
        assertEquals(3, remember(db, "茶"))

        // Opened again, the notebook's cards go on from the card last shown.
        screen!!.pause().stop().destroy()
        // The screen is built anew from a fresh intent; still showing 3/3 means the position was
        // stored outside the destroyed activity.
        cards = open(food)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "3/3" }
        // An answer button records its answer and sends the card away: the stack goes round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Not sure sets the third card to level 2. Since it was the last card, the title goes back
        // to 1/3.
        cards.binding.btnNotSure.performClick()
        eventually { remember(db, "水") == 2 && cards.binding.tvToolbarTitle.text.toString() == "1/3" }
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")  // a tablet: phones keep the cards in portrait
    fun aTabletTurnedAfterTheCardsWentRoundKeepsShowingTheCard() {
        // At 800 by 1280 dp the screen counts as a tablet, so it is allowed to turn.
        val cards = open(notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice", "茶" to "tea"))
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/2" }
        swipe(cards.binding.cardStackView, -600f)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "2/2" }
        // The third move wraps the two-card stack back to card 1.
        swipe(cards.binding.cardStackView, 600f)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/2" }
        // A landscape copy of the current configuration is handed to the controller; the idle that
        // follows runs whatever the change posts.
        screen!!.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/2", cards.binding.tvToolbarTitle.text.toString())
        // The shown card is laid out for landscape.
        assertTrue((cards.binding.cardStackView.findViewHolderForAdapterPosition(cards.manager.topPosition) as CardStackAdapter.CardViewHolder).isLandscape)
    }

    @Test
    fun theRecyclerModeHidesTheAnswerButtonsAndShowsThemAgain() {
        val food = notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice", "茶" to "tea")
        val cards = open(food)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/2" }
        // Same wait as in the auto-play test: a click within the first second of the clock is
        // taken for a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cards.binding.buttonRecyclerMode.performClick()
        // Recycler mode hides the answer buttons' container entirely (GONE), not just makes it
        // invisible.
        eventually { cards.isRecyclerMode && cards.binding.modeContainer.visibility == View.GONE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cards.binding.buttonRecyclerMode.performClick()
        eventually { !cards.isRecyclerMode && cards.binding.modeContainer.visibility == View.VISIBLE }
        // Leaving recycler mode keeps the card that was shown.
        assertEquals("1/2", cards.binding.tvToolbarTitle.text.toString())
    }

    @Test
    fun autoPlayTurnsEachCardToItsMeaningThenGoesOnWithoutAnswering() {
        val db = HistorySQLiteDatabase.getInstance(app)
        val food = notebook(db, "米饭" to "rice", "茶" to "tea")
        AppPreferences(app, "PREF_ZENDEVO").apply {
            // The flip delay is 0 ms and the advance delay 1000 ms, so the card turns at once and
            // the stack moves on a second later.
            flashcardPlayMode = 3  // silent
            sharedPreferences.edit().putInt("flashcard_flip_delay", 0).putLong("flashcard_advance_delay", 1000L).apply()
        }
        val cards = open(food)
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/2" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // a click within the first second of the clock is taken for a double click
        cards.binding.btnPlay.performClick()
        // The top card's flip view must reach its back side, the meaning, before the stack moves
        // to 2/2.
        eventually { cards.manager.topView?.findViewById<EasyFlipView>(R.id.ef_word)?.isBackSide == true }
        eventually { cards.binding.tvToolbarTitle.text.toString() == "2/2" }
        // Auto-play moves on without answering: both words keep remember level 0.
        assertEquals(listOf(0, 0), listOf(remember(db, "米饭"), remember(db, "茶")))
    }

    @Test
    fun aSavedStartPointOpensItsStudyPlan() {
        val food = notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice")
        // A start point saved under Define.KEY_FLASHCARD_CURRENT_START_POINT makes opening the
        // screen show a plan dialog that names its word.
        AppPreferences(app, "PREF_ZENDEVO").putObject(Define.KEY_FLASHCARD_CURRENT_START_POINT, Entry(0, 1L, "water", "", "", 0, 0, "w", "水"))
        open(food)
        val plan = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(plan.isShowing)
        assertEquals("Your plan starts from 水 (HSK 1).", plan.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun theOptionsPopUpHighlightsTheShownCardAndPutsItOnTheForgettingCurve() {
        val db = HistorySQLiteDatabase.getInstance(app)
        val cards = open(notebook(db, "米饭" to "rice"))
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/1" }
        // The pop-up is opened again for each option, and the option is clicked in the latest
        // pop-up window the app shows.
        for (option in listOf(R.id.btnHighlightReview, R.id.btnLearnedReview)) {
            cards.binding.btnPopUp.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(option).performClick()
        }
        val rice = db.handleEntry.getEntryByWord("米饭").single()
        assertEquals(1, rice.favorite)
        // Learned puts the card on the review curve: its next review date lies after the current
        // time.
        assertTrue(rice.nextReviewDate > System.currentTimeMillis())
        // Copy, fade and the notebook picker.
        for (option in listOf(R.id.btnCopyVocabReview, R.id.btnOpacityBackgroundReview, R.id.btnAddNotebook)) {
            cards.binding.btnPopUp.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(option).performClick()
        }
        // Copy puts the word and its meaning, joined by a space, on the clipboard.
        assertEquals("米饭 rice", (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        // The fade option stores 0.2 as the card background's opacity.
        assertEquals(0.2f, AppPreferences(app, "PREF_ZENDEVO").storeOpacityBackgroundFlashcard)
        // The notebook picker appears as a fragment tagged SimpleListBSDF once the main looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cards.supportFragmentManager.findFragmentByTag("SimpleListBSDF") != null)
    }

    @Test
    fun aNotebookWithoutWordsSaysSoAndCloses() {
        val db = HistorySQLiteDatabase.getInstance(app)
        // The entry list is an empty JSON array, so the notebook has no cards.
        db.write().insert("category", null, Category("Empty", 5L, "[]").toContentValue())
        val cards = open(db.handleCategory.getCategoryByName("Empty")!!)
        eventually { ShadowDialog.getLatestDialog()?.isShowing == true }
        val said = ShadowDialog.getLatestDialog() as AlertDialog
        // The notice is the dialog's title, read from the appcompat alertTitle view, not its
        // message.
        assertEquals("There are no cards to review here.", said.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        said.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the notice finishes the screen.
        assertTrue(cards.isFinishing)
    }

    @Test
    fun anAutoPlayExtraStartsAutoPlay() {
        val food = notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice", "茶" to "tea")
        AppPreferences(app, "PREF_ZENDEVO").flashcardPlayMode = 3  // silent
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        FlashcardActivity.startWithCategory(home, food)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The AUTO_PLAY extra is added to the recorded intent before the screen is built from it,
        // so playing starts without a tap.
        screen = Robolectric.buildActivity(FlashcardActivity::class.java, shadowOf(home).nextStartedActivity.putExtra("AUTO_PLAY", true)).setup()
        // isFlipped shows the first card turned, which only auto-play does here.
        eventually { screen!!.get().isFlipped }
    }

    @Test
    fun theExportWritesTheNotebooksWordsUnderItsName() {
        val cards = open(notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice", "茶" to "tea"))
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/2" }
        cards.binding.btnExport.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Here the file name keeps the notebook's name as written, "Food".
        val csv = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zendevo-Food.csv")
        // The first field of each line, with a leading byte order mark and surrounding quotes
        // removed, must list exactly the notebook's two words.
        assertEquals(setOf("米饭", "茶"), csv.readLines().map { it.removePrefix("\uFEFF").substringBefore(",").trim('"') }.toSet())
    }

    @Test
    fun aCardHeldDownOpensItsDictionaryPage() {
        val cards = open(notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice"))
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/1" }
        // A long press on the top card's flip view starts the dictionary page, and the QUERY extra
        // holds the card's word.
        cards.manager.topView!!.findViewById<View>(R.id.ef_word).performLongClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(DetailSearchActivity::class.java.name, page.component!!.className)
        assertEquals("米饭", page.getStringExtra("QUERY"))
    }

    @Test
    fun aCardsWordThatCannotBePlayedIsReported() {
        val cards = open(notebook(HistorySQLiteDatabase.getInstance(app), "米饭" to "rice"))
        eventually { cards.binding.tvToolbarTitle.text.toString() == "1/1" }
        // Tapping the card's sound flag creates the speech engine; no Chinese voice is marked
        // available in this test.
        cards.manager.topView!!.findViewById<View>(R.id.iv_flag_idle).performClick()
        // The voice starts, without Chinese: the word is not read.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This word could not be played. Ask for its recording?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Yes on the question opens a second dialog; its positive button sends the report, which a
        // toast confirms.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Thank you, the report was sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCardsWritingSideDrawsItsWholeCharacterWithEveryStrokeNumber() {
        // The dictionary is installed, the app language set to English and the writing side
        // switched on before any card screen is built.
        Dictionary.install()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        PrefHelper(app, "PREF_ZENDEVO").flashcardWriting = true
        // Each word's screen is checked in turn. mapNotNull keeps a message only for words whose
        // ink leaves the canvas; the rest give null.
        val cut = listOf("好", "李", "苹", "家").mapNotNull { word ->
            // The older card screen (FlashCardActivity, layout_flashcard_front), started by its intent as its callers start it.
            val entries = Gson().toJson(listOf(Entry(1, 0, "good", "", "", 0, 0, "w", word)))
            // The entries go in as a JSON list and the category as its name, both string extras.
            val cards = Robolectric.buildActivity(FlashCardActivity::class.java,
                Intent(app, FlashCardActivity::class.java).putExtra("CATEGORY", "Food").putExtra("ENTRIES", entries)).setup().get()
            val root = cards.window.decorView
            var writing: View? = null
            // Each pass looks the writing view up again and checks that it is drawn at phone size.
            eventually { writing = root.findViewById(R.id.writing_view); writing != null && drawnAtPhoneSize(root, writing!!) }
            // Its strokes played into a frame 100 px larger than the canvas on each side: ink out of the canvas is cut off.
            val (w, h) = writing!!.width to writing!!.height
            // The frame has 100 px of margin on every side, and the translate puts the view's
            // origin at (100, 100), so ink beyond the view's bounds lands in the margin.
            val frame = Bitmap.createBitmap(w + 200, h + 200, Bitmap.Config.ARGB_8888)
            // The view is drawn a thousand times onto the same bitmap, so what it draws across
            // those passes builds up.
            Canvas(frame).apply { translate(100f, 100f) }.let { c -> repeat(1000) { writing!!.draw(c) } }
            val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            File("target/flashcard-writing-$word.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

            // The character, its numbers with it, is drawn whole in the canvas, about as tall as it is wide (not its top half alone).
            val px = IntArray(frame.width * frame.height).also { frame.getPixels(it, 0, frame.width, 0, 0, frame.width, frame.height) }
            // Each inked pixel's index becomes view coordinates: x = i % width - 100, y = i /
            // width - 100. With a frame 500 px wide, index 1050 gives (-50, -98).
            val ink = px.indices.filter { Color.alpha(px[it]) > 0 }.map { it % frame.width - 100 to it / frame.width - 100 }
            val (left, right) = ink.minOf { it.first } to ink.maxOf { it.first }
            val (top, bottom) = ink.minOf { it.second } to ink.maxOf { it.second }
            // The ink must be more than half the view's height and at least 70% as tall as it is
            // wide: 300 px wide needs more than 210 px tall.
            assertTrue("$word: ${right - left} x ${bottom - top}", bottom - top > h / 2 && (bottom - top) * 10 > (right - left) * 7)
            "$word: ink $left..$right x $top..$bottom in $w x $h".takeIf { left < 0 || right >= w || top < 0 || bottom >= h }
        }
        // An empty list means that, for all four words, the character and its numbers stayed
        // inside the canvas.
        assertEquals("cut off", listOf<String>(), cut)
    }
}
