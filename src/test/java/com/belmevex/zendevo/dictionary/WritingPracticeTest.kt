/*
 * Drives the dictionary screens under Robolectric to check that a Chinese character can be drawn
 * and practised: from the characters tab's detail row, from its enlarged stroke sheet, from a
 * flash card's writing side and from the lock screen's word card. Each test installs the
 * dictionary, sets English as the language, builds the screen and then polls with waitUntil.
 * Between polls it lays views out at fixed pixel sizes by hand, because the layouts are measured
 * by the test rather than by a real screen. The rule and the before/after pair give each test its
 * own history database and clear the lock-screen and import flags, so one test's services do not
 * carry into the next. 口 is checked through the page call its web view would make, and 你 through
 * pixels and frame counts drawn into bitmaps.
 */
package com.belmevex.zendevo.dictionary

import android.app.KeyguardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.FlashCardFragment
import com.belmevex.zendevo.fragment.dialog.WritingPracticeBSDF
import com.belmevex.zendevo.fragment.home.HanTuFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.belmevex.zendevo.utils_helper.lock_screen.acitivty.LockScreenActivity
import com.belmevex.zendevo.utils_helper.lock_screen.service.LSDetectReceiver
import com.belmevex.zendevo.utils_helper.lock_screen.service.LockScreenService
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.belmevex.zendevo.notebook.OwnHistory
import com.belmevex.zendevo.view.svg_view.SvgCanvasView
import com.belmevex.zendevo.view.svg_view.SvgWebView
import com.belmevex.zendevo.drawnAtPhoneSize
import org.robolectric.shadows.ShadowDialog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A character opened in the characters tab is practised in the writing sheet, on its own strokes or in the stroke page. */
@RunWith(RobolectricTestRunner::class)
class WritingPracticeTest {
    @get:Rule
    val newProcess = NewProcess()

    /** history.db's helper opens on this test's files, as in a new process; others get theirs back. */
    private val history = OwnHistory()

    /**
     * Before each test the history is set aside and the lock-screen flags are cleared;
     * theirHistory puts the history back and clears the flags again afterwards.
     */
    @Before
    fun ownHistory() {
        history.setAside()
        noLockScreenRunning()
    }

    @After
    fun theirHistory() {
        // JUnit runs @After methods even when the test fails, so the history is handed back in
        // either case.
        history.putBack()
        // The lock-screen test starts these services through a screen-on broadcast and the import
        // service, so the flags are cleared again after every test, not only before.
        noLockScreenRunning()
    }

    /** The lock screen's services and screen-on receiver start afresh, as in a new process. */
    private fun noLockScreenRunning() {
        // These are static flags, and a static keeps its value from one test to the next in the
        // same Robolectric sandbox, so each flag is set back to false by hand.
        LockScreenService.isRunning = false
        LSDetectReceiver.isRegister = false
        ImportNotebookService.isRunning = false
    }

    /** The characters tab's result for [word], its row opened in its details. */
    private fun characterRow(word: String): Pair<MainActivity, View> {
        // The dictionary and the language are set before MainActivity is built, so the activity
        // starts with both already in place.
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // setup() takes the activity through create, start, resume and visible, so homeFragment
        // and its binding exist by the next step.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment!!
        // The pager is switched to page 1 before the search, and the HanTuFragment looked up below
        // is expected there.
        home.binding!!.vpContent.currentItem = 1
        home.search(word)

        // single() fails the test if no HanTuFragment is attached, and also if more than one is.
        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        val list = characters.recycler_view!!
        // Each poll measures and lays the list out at 1080×1920 px so that it binds its rows. The
        // wait ends only once position 0 holds a DetailViewHolder, the opened form of the row, not
        // just any holder.
        waitUntil(30_000) {
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0) is HanTuAdapter.DetailViewHolder
        }
        // The holder is fetched again after the wait, as it stands after the last layout.
        return main to list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The writing sheet opened from [row]'s practice link (or its [button]), once [shown]. */
    private fun practise(main: MainActivity, row: View, button: Int = R.id.tvHandWritePractice, shown: (View) -> Boolean): View {
        // By default this clicks the row's practice link; the stroke-sheet test passes the sheet
        // and its hand-write button instead.
        row.findViewById<View>(button).performClick()
        waitUntil(30_000) {
            // The sheet is a WritingPracticeBSDF in the activity's fragment manager. The wait
            // holds until its view exists and shown accepts it, for example once tv_svg reads the
            // character.
            main.supportFragmentManager.fragments.filterIsInstance<WritingPracticeBSDF>().firstOrNull()?.view?.let(shown) == true
        }
        // single() also checks that the click opened only one sheet.
        return main.supportFragmentManager.fragments.filterIsInstance<WritingPracticeBSDF>().single().requireView()
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCharacterOpensInWritingPractice() {
        val (main, row) = characterRow("你")
        // The sheet counts as shown once its heading text reads 你.
        val sheet = practise(main, row) { it.findViewById<TextView>(R.id.tv_svg).text.toString() == "你" }
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.writing_view).visibility)
        // A layout manager on rv_random means the suggestions list is already set up, before any
        // suggestion has arrived.
        assertTrue(sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_random).layoutManager != null)

        // Back to "choose one below" before the suggestions have come: they are listed there when they come.
        sheet.findViewById<View>(R.id.iv_back).performClick()
        val suggestions = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_random)
        waitUntil(30_000) {
            // The sheet is measured exactly at 1080×2160 on every poll so the list lays out rows
            // that arrive later. isShown is true only when the list and every one of its ancestors
            // are VISIBLE.
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
            sheet.layout(0, 0, 1080, 2160)
            suggestions.isShown && suggestions.childCount > 0
        }

        // Its sample is drawn where it can be seen (grey strokes on the white sheet), once played.
        val canvas = sheet.findViewById<View>(R.id.writing_view)
        // The canvas is sized by hand only when the sheet has given it no width, since
        // createBitmap throws on a width or height of 0.
        if (canvas.width == 0) canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        if (canvas.width == 0) canvas.layout(0, 0, 1080, 960)
        // The sample is replayed, and each of the 1000 draws below is taken as one frame of that
        // playback.
        sheet.findViewById<View>(R.id.btn_redraw).performClick()
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        repeat(1000) { canvas.draw(Canvas(bitmap)) }
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Pixels count when they are painted (alpha above 0) and not near-white (red below 230);
        // more than 1000 of them means strokes are visible on the sheet. NATIVE graphics mode is
        // what makes Canvas paint real pixels here.
        assertTrue(pixels.count { Color.alpha(it) > 0 && Color.red(it) < 230 } > 1000)
    }

    /** The stroke sheet (SvgBSDF) that a tap on [open] shows. */
    private fun strokeSheet(open: View): View {
        // The dialog is identified as the latest one holding tv_current_speed, so an earlier
        // dialog without that view does not end the wait.
        open.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_current_speed) != null }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCharactersEnlargedDrawingIsRedrawnAtTheSpeedChosenAndOpensTheWritingSheet() {
        val (main, row) = characterRow("你")
        val sheet = strokeSheet(row.findViewById(R.id.svg_view))
        val drawing = sheet.findViewById<SvgCanvasView>(R.id.svg_view_big)
        assertTrue(drawnAtPhoneSize(sheet, drawing))
        // The enlarged drawing for 你 is the canvas, so the web view stays hidden.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.web_view).visibility)
        // Each control must be at least 144 px tall; at xxhdpi, with 3 px per dp, that is 48 dp.
        for (id in listOf(R.id.btn_hand_write, R.id.btn_redraw, R.id.tv_speed_down, R.id.tv_speed_up)) assertTrue(sheet.findViewById<View>(id).height >= 144)

        // The frames a redraw takes to draw every stroke.
        fun redrawn(): Int {
            var done = false
            // The listener is set before the click so that the end of this particular redraw is
            // caught.
            drawing.onDrawDone = { done = true }
            sheet.findViewById<View>(R.id.btn_redraw).performClick()
            val frame = Canvas(Bitmap.createBitmap(drawing.width, drawing.height, Bitmap.Config.ARGB_8888))
            // Each draw into frame counts as one frame. first() returns the number of the frame on
            // which done became true, and throws if 5000 frames pass without it.
            return (1..5000).first { drawing.draw(frame); done }
        }
        val shown = sheet.findViewById<TextView>(R.id.tv_current_speed)
        // The speed starts at 1.0x. Two taps on up reach 2.0x below, and one tap in the
        // stroke-page test reaches 1.5x, so each up step adds 0.5.
        assertEquals("1.0x", shown.text.toString())
        // This frame count at 1.0x is the baseline for the faster redraw.
        val atFirst = redrawn()
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { sheet.draw(Canvas(it)) }
        // The sheet is drawn at 1080×2160 and saved as a PNG under target/ so its layout can be
        // looked at by eye; nothing in the test reads it back.
        java.io.File("target/stroke-sheet.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        repeat(2) { sheet.findViewById<View>(R.id.tv_speed_up).performClick() }
        // The label and the stored svgSpeed preference are compared as one pair, so a failure
        // shows both values.
        assertEquals("2.0x" to 2f, shown.text.toString() to AppPreferences(main, "PREF_ZENDEVO").svgSpeed)
        // At 2.0x the redraw must take fewer than two thirds of the baseline frames. For example,
        // with 90 frames at 1.0x, integer division gives 90 * 2 / 3 = 60, so the redraw must
        // finish in 59 frames or fewer.
        assertTrue(redrawn() < atFirst * 2 / 3)
        repeat(4) { sheet.findViewById<View>(R.id.tv_speed_down).performClick() }
        assertEquals("0.5x", shown.text.toString())

        // The sheet's hand-write button must open the same writing sheet as the row's link, and it
        // is checked the same way.
        practise(main, sheet, R.id.btn_hand_write) { it.findViewById<TextView>(R.id.tv_svg).text.toString() == "你" }
    }

    @Test
    fun aCharacterWithStrokeDataIsDrawnAndPractisedInTheStrokePage() {
        // 口 draws in the row's web view, while its canvas view stays hidden.
        val (main, row) = characterRow("口")
        val drawing = row.findViewById<SvgWebView>(R.id.web_view)
        assertEquals(View.VISIBLE, drawing.visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.svg_view).visibility)
        // The page call the web view would run must be loadSvg on 口, as drawsOnItsData judges it.
        assertTrue(drawsOnItsData(drawing.pageCall(), "loadSvg", "口"))

        // The sheet counts as shown once its web view has loaded a page; Robolectric's shadow
        // records the last loadDataWithBaseURL call.
        val sheet = practise(main, row) { shadowOf(it.findViewById<SvgWebView>(R.id.web_view)).lastLoadDataWithBaseURL != null }
        val practice = sheet.findViewById<SvgWebView>(R.id.web_view)
        assertEquals(View.VISIBLE, practice.visibility)
        // With the stroke page in use, the writing canvas stays hidden.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.writing_view).visibility)
        assertTrue(drawsOnItsData(practice.pageCall(), "loadSvg", "口"))

        // Its setting opens the stroke sheet on the stroke page, redrawn at the speed chosen there.
        val strokes = strokeSheet(sheet.findViewById(R.id.iv_settings))
        val page = strokes.findViewById<SvgWebView>(R.id.web_view)
        assertEquals(View.GONE, strokes.findViewById<View>(R.id.svg_view_big).visibility)
        assertTrue(drawsOnItsData(page.pageCall(), "loadSvg", "口"))
        strokes.findViewById<View>(R.id.tv_speed_up).performClick()
        strokes.findViewById<View>(R.id.btn_redraw).performClick()
        // One step up from 1.0x gives 1.5x. The redraw then loads a javascript: URL that calls
        // loadSvg on 口 and ends with that speed, and the shadow records it as the last loaded URL.
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("javascript:loadSvg('口'") && shadowOf(page).lastLoadedUrl.endsWith(", 1.5);"))
    }

    @Test
    fun aFlashCardsWritingSideDrawsItsCharacterInTheStrokePage() {
        Dictionary.install()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // The flash cards' writing side is switched on before the activity is built, so the first
        // card opens on that side.
        PrefHelper(app, "PREF_ZENDEVO").flashcardWriting = true
        // The ENTRIES extra carries the cards as JSON, here a single entry for 口.
        val good = Gson().toJson(listOf(Entry(1, 0, "mouth", "", "kǒu", 0, 0, "w", "口")))
        val cards = Robolectric.buildActivity(FlashCardActivity::class.java,
            Intent(app, FlashCardActivity::class.java).putExtra("CATEGORY", "HSK 1").putExtra("ENTRIES", good)).setup().get()
        var page: SvgWebView? = null
        // Each poll looks up the first FlashCardFragment again, because its view and page may not
        // exist yet.
        waitUntil(30_000) {
            page = cards.supportFragmentManager.fragments.filterIsInstance<FlashCardFragment>().firstOrNull()
                ?.view?.findViewById<SvgWebView>(R.id.web_view)?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null }
            page != null
        }
        assertEquals(View.VISIBLE, page!!.visibility)
        assertTrue(drawsOnItsData(page!!.pageCall(), "loadSvg", "口"))
    }

    @Test
    fun theLockScreensWordCardDrawsACharacterOpenedInItInTheStrokePage() {
        Dictionary.install()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // The lock screen shows a notebook chosen for it, holding 口.
        val db = HistorySQLiteDatabase.getInstance(app)
        // The entry and its category are inserted in a coroutine, and the wait below polls until
        // the category can be read back by name.
        GlobalScope.launch {
            val entry = db.handleEntry.insertSingle(Entry(0, 1L, "mouth", "", "kǒu", 0, 0, "w", "口"))
            // The category stores its entries as the JSON of a list holding the inserted entry.
            db.handleCategory.insertSingleCategory("Writing", Gson().toJson(listOf(entry)))
        }
        waitUntil { db.handleCategory.getCategoryByName("Writing") != null }
        // The chosen categories are saved as the JSON of a list holding the Writing category.
        LockScreenPreferenceHelper(app).setCategoriesChoosen(Gson().toJson(listOf(db.handleCategory.getCategoryByName("Writing"))))
        LockScreenPreferenceHelper(app).lockScreenState = true
        // The screen-on broadcast is sent only after the lock screen is switched on and its
        // notebook chosen.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        var opened: Intent? = null
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the application's shadow and built by hand. Any other started activities are passed
        // over.
        waitUntil { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == LockScreenActivity::class.java.name }?.also { opened = it } != null }
        // The keyguard is marked locked before LockScreenActivity is built.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java, opened).setup().get()

        // The word card lists the word's characters; the one tapped opens in its details.
        val rows = lockScreen.findViewById<RecyclerView>(R.id.rvWordData)
        var character: HanTuAdapter.SimpleViewHolder? = null
        waitUntil(30_000) {
            // ImportNotebookService is likewise only recorded when started. On each poll, any such
            // start is replayed by building the service, then starting it with flags 0 and start
            // id 1.
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == ImportNotebookService::class.java.name }
                ?.let { Robolectric.buildService(ImportNotebookService::class.java, it).create().startCommand(0, 1) }
            // A height spec of 0 is UNSPECIFIED, so the list is measured as tall as its rows need;
            // the 4000 px layout then gives every row a holder.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); rows.layout(0, 0, 1080, 4000)
            // The character's row can be at any position, so every position is tried and the first
            // SimpleViewHolder is taken.
            character = (0 until (rows.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { rows.findViewHolderForAdapterPosition(it) as? HanTuAdapter.SimpleViewHolder }
            character != null
        }
        assertEquals("口", character!!.tvWord.text.toString())
        // The position is kept because, after the tap, that same position is expected to be bound
        // as a DetailViewHolder.
        val at = character!!.adapterPosition
        character!!.itemView.performClick()
        var page: SvgWebView? = null
        waitUntil {
            // The list is laid out again on each poll so that the tap's change rebinds the holder
            // at that position.
            rows.layout(0, 0, 1080, 4000)
            page = (rows.findViewHolderForAdapterPosition(at) as? HanTuAdapter.DetailViewHolder)?.webView
            page != null
        }
        assertEquals(View.VISIBLE, page!!.visibility)
        assertTrue(drawsOnItsData(page!!.pageCall(), "loadSvg", "口"))
        // Writing practice, which the lock screen's card does not handle, is not offered there.
        assertEquals(View.GONE, (rows.findViewHolderForAdapterPosition(at) as HanTuAdapter.DetailViewHolder).tvHandWritePractice.visibility)
    }
}
