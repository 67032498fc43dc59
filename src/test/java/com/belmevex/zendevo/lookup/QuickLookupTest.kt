/*
 * Robolectric tests of the quick lookup bubble run by ChatHeadService. Most tests switch the
 * feature on through QuickLookupManager or the settings screen with overlays allowed, build the
 * service from the Intent it started, and find the FloatingTab among the views held by the
 * WindowManager shadow. A tap on the bubble opens a menu window whose selector leads to the search
 * panel (tab 0) or the translate panel (tab 1). The tests type, write, speak, paste or tap trends
 * into it and read the results from the panels' lists and texts. The service controller is kept in
 * a field so that the @After hook can destroy it.
 */
package com.belmevex.zendevo.lookup

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import android.view.inputmethod.EditorInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.robolectric.annotation.GraphicsMode
import java.io.File
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.custom.MyCenteredTagView
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.hand_write.online.HandWriteCanvasView
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import com.belmevex.zendevo.new_chathead.view.FloatingTab
import com.belmevex.zendevo.settings.openSettings
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils_helper.chat_head.ChatHeadService
import com.belmevex.zendevo.utils_helper.chat_head.QuickLookupManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The quick lookup bubble over other apps: switched on, its panel translates what is typed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [QuickLookupTest.RealTabHost::class, QuickLookupTest.RealTabSpec::class])
class QuickLookupTest {
    /** The search panel's tabs run as on a device (Robolectric's TabHost finds its tabs only in an activity). */
    @Implements(TabHost::class)
    class RealTabHost : ShadowViewGroup()

    @Implements(TabHost.TabSpec::class)
    class RealTabSpec

    /**
     * The application is read once per test instance, and JUnit creates a new instance for each
     * test.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are all views added to the WindowManager, read afresh at each use; both the bubble and
     * the menu are found here.
     */
    private val windows get() = (shadowOf(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl).views
    /**
     * This is null until showBubble builds the service; tearDown destroys it only when it is set.
     */
    private var service: ServiceController<ChatHeadService>? = null

    @get:Rule
    val newProcess = NewProcess()

    @After
    fun tearDown() {
        // Destroys the service that showBubble built, if there is one, at the end of each test.
        service?.destroy()
    }

    /** The settings switch turned on with the overlay permission granted: the bubble shows. */
    private fun showBubble(switchOn: () -> Unit = { QuickLookupManager.getInstance(app).setEnabled(true) }): FloatingTab {
        // The overlay permission is granted before switching on;
        // withoutTheOverlayPermissionTheSwitchStartsNoBubble checks the refused case.
        ShadowSettings.setCanDrawOverlays(true)
        Application.isInForeground = true
        switchOn()
        // The switch only starts the service through an Intent. Robolectric does not run started
        // services, so the service is built from that same Intent.
        val intent = shadowOf(app).nextStartedService
        assertEquals(ChatHeadService::class.java.name, intent.component?.className)
        // create() followed by startCommand with flags 0 and startId 1 runs onCreate and then
        // onStartCommand; the bubble window is expected once they return.
        service = Robolectric.buildService(ChatHeadService::class.java, intent).create().startCommand(0, 1)
        // single() fails unless exactly one FloatingTab window is present.
        return windows.filterIsInstance<FloatingTab>().single()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Both events use the current uptime as down time and event time, with no meta state.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /** A finger's tap on the bubble: it opens the menu, or closes it when open. */
    private fun tap(bubble: View) {
        // Down and up are sent at the same point with no move in between.
        touch(bubble, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(bubble, MotionEvent.ACTION_UP, 0f, 0f)
    }

    /** A tap on the bubble opens its menu on the search panel; [tab] 1 is the translate panel. */
    private fun openPanel(tab: Int, shows: Int, switchOn: (() -> Unit)? = null): View {
        // A switchOn that is passed replaces showBubble's default; when none is passed, the ?:
        // falls back to that default.
        val bubble = switchOn?.let { showBubble(it) } ?: showBubble()
        tap(bubble)
        // The menu is the window that holds R.id.tabselector; single() fails if none or several
        // do.
        val menu = windows.single { it.findViewById<View>(R.id.tabselector) != null }
        // The selector's first child holds the tab buttons, and the first child of the button at
        // [tab] takes the click. With tab 0 no click is made, and the panel shown first is used.
        if (tab > 0) ((menu.findViewById<ViewGroup>(R.id.tabselector).getChildAt(0) as ViewGroup).getChildAt(tab) as ViewGroup).getChildAt(0).performClick()
        // [shows] is a view of the expected panel; once it is shown, the right panel is open.
        waitUntil { menu.findViewById<View>(shows)?.isShown == true }
        assertTrue(drawnAtPhoneSize(menu, shows))
        return menu
    }

    /** The words the search panel lists, once it lists [word] first. */
    private fun listed(panel: View, word: String): String {
        val words = panel.findViewById<RecyclerView>(R.id.rv_words)
        // The wait holds until the adapter's first word is [word], so results from an earlier
        // query are not read.
        waitUntil { words.isShown && (words.adapter as? WordAdapter)?.listWord?.firstOrNull()?.word == word }
        // The meanings come back as one string, which the tests compare with text such as "hello;
        // hi".
        return (words.adapter as WordAdapter).listWord[0].getShortMeanLimit()
    }

    /** Every text of the first row a result list shows. */
    private fun firstRow(list: RecyclerView): String {
        // (itemCount ?: 0) treats a missing adapter as an empty list.
        waitUntil { list.isShown && (list.adapter?.itemCount ?: 0) > 0 }
        // A height spec of 0 is MeasureSpec UNSPECIFIED with size 0, so rows take their full
        // height. The layout at 1000 by 3000 then binds the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 3000)
        // Texts are gathered depth-first and joined with " | ", so a contains() check can match
        // any field of the row.
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.text?.toString())
        return texts(list.findViewHolderForAdapterPosition(0)!!.itemView).joinToString(" | ")
    }

    /**
     * Delivers [text] as the only recognition result to the listener of this recogniser.
     */
    private fun SpeechRecognizer.says(text: String) = Shadow.extract<ShadowSpeechRecognizer>(this).triggerOnResults(
        Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })

    /** Premium as the app gets it: the stand-in server grants the signed-in user a gift. */
    private fun premium() {
        // A user is signed up and in, and the gift is then requested through AdsInHouseViewModel.
        // The wait ends once its LiveData holds a response.
        ServerSupport.signUpAndIn(app)
        val gift = AdsInHouseViewModel(app)
        gift.giftPremium("rating", 7)
        ServerSupport.eventually { gift.giftPremiumResponseLiveData.value != null }
    }

    @Test
    fun aPremiumUserSwitchesQuickLookupOnInTheSettingsAndItsBubbleLooksAWordUp() {
        premium()
        val settings = openSettings().get()
        // Services started while the settings screen came up are drained, so showBubble reads the
        // one the switch starts.
        while (shadowOf(app).nextStartedService != null) continue
        val panel = openPanel(0, R.id.quick_search_view) {
            // The switch on the settings screen is clicked instead of calling QuickLookupManager
            // directly.
            settings.binding.switchQuickLookup.findViewById<SwitchCompat>(R.id.switchMode).performClick()
        }
        panel.findViewById<SearchView>(R.id.quick_search_view).setQuery("你好", false)
        assertEquals("hello; hi", listed(panel, "你好"))
    }

    @Test
    fun theBubbleLooksUpAWordTypedInItsSearchPanel() {
        installEnglishDictionary()
        val panel = openPanel(0, R.id.quick_search_view)

        panel.findViewById<SearchView>(R.id.quick_search_view).setQuery("你好", false)
        val words = panel.findViewById<RecyclerView>(R.id.rv_words)
        // Any non-empty list ends the wait; the first word and its meaning are checked afterwards.
        waitUntil { words.isShown && (words.adapter as? WordAdapter)?.listWord?.isNotEmpty() == true }
        val word = (words.adapter as WordAdapter).listWord[0]
        assertEquals("你好", word.word)
        assertEquals("hello; hi", word.getShortMeanLimit())
    }

    @Test
    fun theBubbleSwitchedOnTranslatesWhatIsTypedInItsPanel() {
        installEnglishDictionary()
        // Tab 1 opens the translate panel, recognised by its input field.
        val panel = openPanel(1, R.id.edt_input_text)

        // setText alone is expected to translate; no submit or editor action is sent.
        panel.findViewById<EditText>(R.id.edt_input_text).setText("你好")
        val answer = panel.findViewById<TextView>(R.id.tv_answ)
        waitUntil { answer.isShown && answer.text.isNotEmpty() }
        assertEquals("hello", answer.text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textsTranslatedInTheBubbleAreListedWhenItsMenuOpensAgainAndOneTappedIsTranslatedAgain() {
        installEnglishDictionary()
        val panel = openPanel(1, R.id.edt_input_text)
        val field = panel.findViewById<EditText>(R.id.edt_input_text)
        val answer = panel.findViewById<TextView>(R.id.tv_answ)
        // Each translated and kept by the keyboard's Done.
        val translations = listOf("我们明天去学校", "他喜欢喝茶").associateWith { text ->
            val before = answer.text.toString()
            field.setText(text)
            // The answer must differ from the text shown before, so the previous translation is
            // not taken for this one.
            waitUntil { answer.isShown && answer.text.isNotEmpty() && answer.text.toString() != before }
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
            answer.text.toString()
        }
        // The menu closed and opened again by a finger on the bubble.
        val bubble = windows.filterIsInstance<FloatingTab>().single()
        // Two taps close and reopen the menu, and the panel view found earlier is read again
        // afterwards.
        repeat(2) { tap(bubble) }
        val rows = panel.findViewById<RecyclerView>(R.id.rv_bottom)
        // Rows are matched by their tv_hist_trans text; firstOrNull gives null while a row is not
        // yet bound.
        fun row(text: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_hist_trans).text.toString() == text }
        waitUntil { drawnAtPhoneSize(panel, rows) && translations.keys.all { row(it) != null } }
        pngAtPhoneSize(panel, "bubble-translate-history")
        // Touching a history row is expected to put its text back into the field and translate it
        // again, which the next wait checks against the recorded answer.
        touchAtPhoneSize(row("我们明天去学校")!!, panel)
        waitUntil { field.text.toString() == "我们明天去学校" && answer.isShown && answer.text.toString() == translations["我们明天去学校"] }
    }

    @Test
    fun theBubbleDroppedOnTheExitZoneCloses() {
        val tab = showBubble()
        // getRealSize gives the full display size in pixels.
        val screen = Point().also { (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(it) }
        val size = app.resources.getDimensionPixelSize(R.dimen.hover_tab_size)
        val start = tab.layoutParams as WindowManager.LayoutParams
        // From where it shows to the exit zone at the bottom middle.
        val dx = screen.x / 2f - start.x
        val dy = screen.y - size * 3 / 2f - start.y
        // A halfway move comes before the last one, so the gesture passes through an intermediate
        // point on its way to the exit zone.
        touch(tab, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(tab, MotionEvent.ACTION_MOVE, dx / 2, dy / 2)
        touch(tab, MotionEvent.ACTION_MOVE, dx, dy)
        touch(tab, MotionEvent.ACTION_UP, dx, dy)
        // isStoppedBySelf becomes true when the service calls stopSelf.
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun withoutTheOverlayPermissionTheSwitchStartsNoBubble() {
        // With overlays refused, the switch must start no service at all.
        ShadowSettings.setCanDrawOverlays(false)
        Application.isInForeground = true
        QuickLookupManager.getInstance(app).setEnabled(true)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun conversationModeStaysLockedForAFreeUser() {
        // The user stays free, since no premium() call comes before the panel opens.
        val panel = openPanel(1, R.id.iv_conversation)
        panel.findViewById<View>(R.id.iv_conversation).performClick()
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.update_premium_to_use_this_feature), alert.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun theSearchPanelsOtherTabsListCharactersExamplesAndGrammar() {
        installEnglishDictionary()
        val panel = openPanel(0, R.id.quick_search_view)
        // The tab widget's children are the tab indicators; the lists they feed here are 1 for
        // characters, 2 for examples and 3 for grammar.
        val tabs = panel.findViewById<TabHost>(R.id.tabHost).tabWidget
        val search = panel.findViewById<SearchView>(R.id.quick_search_view)

        tabs.getChildAt(1).performClick()
        search.setQuery("三", false)
        assertTrue(firstRow(panel.findViewById(R.id.rv_kanji)).contains("three"))
        // Its drawing opens the stroke sheet, with no writing sheet to open over other apps.
        panel.findViewById<RecyclerView>(R.id.rv_kanji).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.svg_view).performClick()
        val strokes = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(View.VISIBLE, strokes.findViewById<View>(R.id.svg_view_big).visibility)
        // The speed label and the handwriting button's visibility are compared as one pair: 1.0x
        // and GONE.
        assertEquals("1.0x" to View.GONE, strokes.findViewById<TextView>(R.id.tv_current_speed).text.toString() to strokes.findViewById<View>(R.id.btn_hand_write).visibility)
        tabs.getChildAt(2).performClick()
        search.setQuery("学生", false)
        assertTrue(firstRow(panel.findViewById(R.id.rv_example)).contains("I am a student."))
        tabs.getChildAt(3).performClick()
        search.setQuery("是", false)
        assertTrue(firstRow(panel.findViewById(R.id.rv_grammar)).contains("A 是 B"))
    }

    /** A character card's top-comment button, whose sheet cannot open over other apps, leaves the panel showing the card. */
    @Test
    fun aCharactersTopCommentButtonInTheSearchPanelLeavesItsCardShown() {
        installEnglishDictionary()
        val panel = openPanel(0, R.id.quick_search_view)
        panel.findViewById<TabHost>(R.id.tabHost).tabWidget.getChildAt(1).performClick()
        panel.findViewById<SearchView>(R.id.quick_search_view).setQuery("三", false)
        val list = panel.findViewById<RecyclerView>(R.id.rv_kanji)
        assertTrue(firstRow(list).contains("three"))
        // The first holder is cast to HanTuAdapter.DetailViewHolder to reach btnTopComment; any
        // other holder type fails the cast.
        val card = list.findViewHolderForAdapterPosition(0) as HanTuAdapter.DetailViewHolder
        assertTrue(card.btnTopComment.isShown)
        card.btnTopComment.performClick()
        assertTrue(card.itemView.isShown)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSearchPanelStillShowsLevelsAndItsOwnExamplesAfterItsMenuIsClosedAndOpenedFiveTimes() {
        installEnglishDictionary()
        val panel = openPanel(0, R.id.quick_search_view)
        val tabs = panel.findViewById<TabHost>(R.id.tabHost).tabWidget
        val search = panel.findViewById<SearchView>(R.id.quick_search_view)
        // Sets [query], then waits until the first row of [list] contains the query and also
        // passes [seen]. firstRow itself waits for a shown, non-empty list.
        fun shows(list: Int, query: String, seen: (String) -> Boolean) {
            search.setQuery(query, false)
            waitUntil { firstRow(panel.findViewById(list)).let { query in it && seen(it) } }
        }
        // A character's card shows an example of its own.
        fun example(row: String) = row.substringAfter("Example:").substringBefore("See more")
        shows(R.id.rv_words, "学校") { "Level: HSK 2" in it }
        touchAtPhoneSize(tabs.getChildAt(1), panel)
        shows(R.id.rv_kanji, "家") { "家" in example(it) }
        val bubble = windows.filterIsInstance<FloatingTab>().single()
        // Five close-and-open cycles of the menu, ten taps in all.
        repeat(5) { repeat(2) { tap(bubble) } }
        shows(R.id.rv_kanji, "茶") { "茶" in example(it) }
        pngAtPhoneSize(panel, "bubble-search-tea")
        touchAtPhoneSize(tabs.getChildAt(0), panel)
        shows(R.id.rv_words, "朋友") { "Level: HSK 1" in it }
        pngAtPhoneSize(panel, "bubble-search-friend")
    }

    @Test
    fun aWordSearchedInThePanelIsFoundAgainInItsHistory() {
        installEnglishDictionary()
        // The history is emptied first, so its first row afterwards is the word searched here.
        Dictionary.clearHistory()
        val panel = openPanel(0, R.id.quick_search_view)
        val search = panel.findViewById<SearchView>(R.id.quick_search_view)
        // submit is true here, unlike the text-only queries elsewhere in these tests.
        search.setQuery("你好", true)
        listed(panel, "你好")
        search.setQuery("", false)

        assertTrue(drawnAtPhoneSize(panel, R.id.quick_iv_history))
        panel.findViewById<View>(R.id.quick_iv_history).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val rows = sheet.findViewById<RecyclerView>(R.id.list_history)
        assertTrue(firstRow(rows).contains("你好"))
        // Tapping a history row is expected to close the sheet and put the word back into the
        // search view.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_content).performClick()
        waitUntil { !sheet.isShowing }
        assertEquals("你好", search.query.toString())
        assertEquals("hello; hi", listed(panel, "你好"))
    }

    @Test
    fun charactersWrittenOnThePadAreSearched() {
        installEnglishDictionary()
        val panel = openPanel(0, R.id.quick_search_view)
        assertTrue(drawnAtPhoneSize(panel, R.id.quick_iv_pen))
        panel.findViewById<View>(R.id.quick_iv_pen).performClick()
        val pad = ShadowDialog.getLatestDialog()
        val canvas = pad.findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view)
        // Three horizontal strokes at y 100, 200 and 300, each from x 40 to 400 in steps of 20.
        // Each event's time is t plus its x in milliseconds, so a stroke lasts 420 ms.
        for (y in listOf(100f, 200f, 300f)) {
            val t = SystemClock.uptimeMillis()
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, y, 0))
            for (x in 60..400 step 20) canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 400f, y, 0))
        }
        val candidates = pad.findViewById<RecyclerView>(R.id.rv_words)
        // The first candidate row must contain 三.
        assertTrue(firstRow(candidates).contains("三"))
        // Picking a candidate is expected to fill the search view and run the search.
        candidates.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("三", panel.findViewById<SearchView>(R.id.quick_search_view).query.toString())
        assertEquals("three", listed(panel, "三"))
    }

    @Test
    fun aSpokenWordIsSearched() {
        installEnglishDictionary()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val panel = openPanel(0, R.id.quick_search_view)
        assertTrue(drawnAtPhoneSize(panel, R.id.quick_iv_mic))
        panel.findViewById<View>(R.id.quick_iv_mic).performClick()
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().says("你好")
        assertEquals("hello; hi", listed(panel, "你好"))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSpeechDialogsMicrophoneListensAgainAndItsCloseButtonClosesIt() {
        installEnglishDictionary()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openPanel(0, R.id.quick_search_view).findViewById<View>(R.id.quick_iv_mic).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        assertTrue(drawnAtPhoneSize(root, R.id.imgMic))
        // The dialog is drawn into a fixed 1080 by 2160 bitmap and written as a PNG at quality 100
        // under target/.
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/speech-dialog.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val recognizer = Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The first intent is kept for an identity check: a new listening session records a new
        // intent object.
        val first = recognizer.lastRecognizerIntent
        tapAtPhoneSize(root.findViewById(R.id.imgMic), root)
        assertNotSame(first, recognizer.lastRecognizerIntent)
        tapAtPhoneSize(root.findViewById(R.id.imgClose), root)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun chineseCopiedBeforeOpeningThePanelIsSearched() {
        installEnglishDictionary()
        // Switched on by the left-out older bubble's prompt only: set by its preference.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP, true).commit()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "你好"))
        val panel = openPanel(0, R.id.quick_search_view)
        assertEquals("hello; hi", listed(panel, "你好"))
        // Closed and opened again, the bubble reads what was copied since.
        val bubble = windows.filterIsInstance<FloatingTab>().single()
        // The first tap closes the menu, the clip changes while it is closed, and the second tap
        // reopens it, which must search the new clip.
        tap(bubble)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "谢谢"))
        tap(bubble)
        listed(panel, "谢谢")
    }

    @Test
    fun theTrendsShowOnTheEmptyPanelAndOneIsSearchedWhenTapped() {
        installEnglishDictionary()
        val pref = PrefHelper(app, "PREF_ZENDEVO")
        // A trend for 你好 is posted first, then the cached trends are cleared, so the panel has to
        // fetch them again instead of showing a cache.
        ClientAPI.postTopTrends("word", "你好", pref, pref.getDBLanguage())
        ClientAPI.cachedHistoryTrend.clear()
        val panel = openPanel(0, R.id.quick_search_view)
        val trends = panel.findViewById<MyCenteredTagView>(R.id.tag_view)
        // tags holds the trend words that the tag view shows.
        waitUntil { trends.isShown && "你好" in trends.tags }
        (0 until trends.childCount).map { trends.getChildAt(it) as TextView }.first { it.text.toString() == "你好" }.performClick()
        assertEquals("hello; hi", listed(panel, "你好"))
    }

    @Test
    fun aPremiumUserTalksInTheConversationMode() {
        installEnglishDictionary()
        premium()
        // The conversation store is emptied and its empty callback is awaited, so the only row
        // afterwards is this test's turn.
        val conversations = HistorySQLiteDatabase.getInstance(app).handleConversation
        var cleared = false
        conversations.setOnDataChange { cleared = it.isEmpty() }
        conversations.deleteAllConversation()
        waitUntil { cleared }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val panel = openPanel(1, R.id.iv_conversation)
        panel.findViewById<View>(R.id.iv_conversation).performClick()

        val sheet = ShadowDialog.getLatestDialog()
        // A positive height shows that the sheet has been laid out before its buttons are used.
        waitUntil { sheet.findViewById<View>(R.id.constraintTranslate).height > 0 }
        // After the click, the wait ends once a recogniser exists and has recorded a listening
        // intent.
        sheet.findViewById<View>(R.id.rippleChinese).performClick()
        waitUntil { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null && Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).lastRecognizerIntent != null }
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().says("你好")
        val row = firstRow(sheet.findViewById(R.id.rvConversation))
        // The row is passed as the assertion message, so a failure prints what the row held.
        assertTrue(row, row.contains("hello") && row.contains("你好"))
        // The speak/type bar is back to its own height, with its keyboard button, for the next turn.
        val keyboard = sheet.findViewById<View>(R.id.imgKeyBoard)
        // The keyboard button's scaleX returning to 1 is taken as the bar having settled.
        waitUntil { keyboard.scaleX == 1f }
        assertTrue(sheet.findViewById<View>(R.id.constraintTranslate).layoutParams.height > 0)
        // Opened again, the sheet is built anew and shows the turn once.
        tapAtPhoneSize(panel.findViewById(R.id.iv_conversation))
        val again = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvConversation)
        assertEquals(row, firstRow(again))
        // Exactly one item means the earlier turn appears once in the newly built sheet.
        assertEquals(1, again.adapter!!.itemCount)
    }
}
