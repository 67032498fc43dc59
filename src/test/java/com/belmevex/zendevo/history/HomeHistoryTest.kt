/*
 * Exercises the search history screen, the home tab's utility card, the flash cards opened from
 * history and a premium user's settings-tab history sheet, under Robolectric with the NewProcess
 * rule around each test. Searches are seeded either through the home fragment's search or by
 * inserting History rows straight into the SQLite store, and stored() serves as the sync point
 * that waits for the store to catch up. A test builds MainActivity with main(), taps a view, then
 * builds whatever activity the tap asked for with started(), which records its controller in
 * screens. closeScreens tears those screens down after each test. Because reads and binds are
 * asynchronous, every assertion is preceded by a waitUntil or a looper idle.
 */
package com.belmevex.zendevo.history

import com.belmevex.zendevo.fragment.SecondaryFragment
import com.belmevex.zendevo.fragment.TranslateFragment
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.home.HomeHistoryActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.activity.notebook.CategoryActivity
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.belmevex.zendevo.home.homeCards
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.home.ViewCategoryHome
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xwray.groupie.GroupieAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.graphics.Bitmap
import android.graphics.Canvas
import com.belmevex.zendevo.custom.NumberView
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The search history screen and the home tab's utility card that opens it. */
@RunWith(RobolectricTestRunner::class)
class HomeHistoryTest {
    @get:Rule
    val newProcess = NewProcess()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test method, so app and this history handle are fetched
     * again for every test.
     */
    private val history = HistorySQLiteDatabase.getInstance(app).handleHistory

    /**
     * Turns the store's callback read into a plain list by polling until the callback has set
     * result. The !! relies on waitUntil not returning before that happens. At most 500 rows are
     * read, which is far above the 55 that any test here inserts.
     */
    private fun stored(): List<History> {
        var result: List<History>? = null
        history.getAllHistories(500) { result = it }
        waitUntil { result != null }
        return result!!
    }

    /**
     * The dictionary and the English language preference are written before the activity is built,
     * so MainActivity already sees them during setup(), which runs create, start and resume.
     */
    private fun main(): MainActivity {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The home tab's utility card (the "utility" layer). */
    private fun card(main: MainActivity): ViewCategoryHome {
        // Idling first lets posted card setup finish. single() fails if the home tab holds no
        // ViewCategoryHome, or more than one.
        ShadowLooper.idleMainLooper()
        return main.homeCards().filterIsInstance<ViewCategoryHome>().single()
    }

    private fun tap(view: View) {
        // The clock past the safe-click interval (a device's uptime is long past it).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.performClick()
        waitUntil(2_000) { true }
        // The further 500 ms of looper time lets delayed work posted by the click run before the
        // caller looks for its effects.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    /** The screens a test opened: closed after it, so that none of them lives on to hear a later test's events. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Screens are closed in reverse so that one opened from another goes first, and each goes
     * through pause, stop and destroy in lifecycle order.
     */
    @After
    fun closeScreens() = screens.reversed().forEach { it.pause().stop().destroy() }

    /**
     * Consumes the next intent that from started, checks its target class, and builds that
     * activity from the same intent so its extras arrive. If nothing was started, the null intent
     * fails at the assignment to the non-null Intent.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get()
    }

    /** Each row's texts, as the list binds them, headers included. */
    private fun rows(screen: HomeHistoryActivity): List<String> {
        // A fresh view holder is created and bound for each adapter position, so rows that are off
        // screen are counted too. The nested texts walks the views depth-first and keeps each
        // non-empty TextView text in child order. A header row therefore yields just its day
        // label.
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as GroupieAdapter
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            // A row of the loading layout is reported as the word "loading", so paging tests can
            // spot the trailing spinner row.
            if (adapter.getItemViewType(i) == R.layout.item_loading_row) "loading" else texts(holder.itemView).joinToString(" ")
        }
    }

    /**
     * Taps the card's history view, then builds the HomeHistoryActivity that the tap started.
     */
    private fun historyScreen(main: MainActivity): HomeHistoryActivity {
        tap(card(main).findViewById(R.id.card_view_history))
        return started(main, HomeHistoryActivity::class.java)
    }

    @Test
    fun theSearchesOfTheHomeTabAreListedUnderTodayTheLatestFirstAndOneOpensAgain() {
        val main = main()
        main.homeFragment!!.search("你好")
        waitUntil { stored().size == 1 }
        // Sleeping 5 ms makes the second search's timestamp strictly later, so the latest-first
        // order is fixed.
        Thread.sleep(5)
        main.homeFragment!!.search("谢谢")
        waitUntil { stored().size == 2 }

        val screen = historyScreen(main)
        // Three rows means one Today header followed by the two searches.
        waitUntil { rows(screen).size == 3 }
        val rows = rows(screen)
        assertEquals(app.getString(R.string.today), rows[0])
        assertTrue(rows[1], rows[1].startsWith("谢谢 xiè xie"))
        assertTrue(rows[2], rows[2].startsWith("你好 nǐ hǎo"))

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView has no view holders until it is measured and laid out; the 0 height spec
        // is UNSPECIFIED, so it takes the height the rows need. Position 2 is then the older
        // search, 你好.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 3000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(DetailSearchActivity::class.java.name, opened.component?.className)
        assertEquals("你好", opened.getStringExtra("QUERY"))
    }

    /** The flash cards that the history screen's button opens, once [word] is searched. */
    private fun historyFlashCards(word: String = "你好"): FlashCardActivity {
        val main = main()
        main.homeFragment!!.search(word)
        waitUntil { stored().size == 1 }
        val screen = historyScreen(main)
        tap(screen.findViewById(R.id.btnFlashcard))
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return started(screen, FlashCardActivity::class.java)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHistorysFlashCardsShowEachWordsPinyinAndMeaning() {
        val cards = historyFlashCards("狗")
        // The entries travel as JSON in the ENTRIES extra; the TypeToken gives Gson the generic
        // List<Entry> type to decode into.
        val entries: List<Entry> = Gson().fromJson(cards.intent.getStringExtra("ENTRIES"), object : TypeToken<List<Entry>>() {}.type)
        assertEquals("gǒu", entries.single().pinyin)
        assertTrue(entries.single().mean.isNotEmpty())
        // Back, settings and go-to-page have pictures; next and detail their words.
        listOf(R.id.iv_back, R.id.iv_settings, R.id.iv_skip).forEach { assertTrue(cards.findViewById<android.widget.ImageView>(it).let { v -> v.isShown && v.drawable != null }) }
        assertEquals(app.getString(R.string.detail), cards.findViewById<TextView>(R.id.tv_detail).text.toString())

        // A finger's tap on the card's word turns it over to its pinyin and meaning, and one on the back's word back.
        val root = cards.window.decorView
        // Waits for the front word to be bound before the first screenshot and tap.
        waitUntil { cards.findViewById<TextView>(R.id.tv_word_front)?.text.toString() == "狗" }
        pngAtPhoneSize(root, "flashcard-front")
        touchAtPhoneSize(cards.findViewById(R.id.tv_word_front), root)
        // A finger's drag up the back brings its last line, the note's, into sight (and one down its word again).
        val mean = cards.findViewById<TextView>(R.id.tv_mean_back)
        // The drag's y is the middle of flipView in window coordinates: its top from
        // getLocationInWindow plus half its height.
        val card = cards.findViewById<View>(R.id.flipView).let { IntArray(2).apply { it.getLocationInWindow(this); this[1] += it.height / 2 } }
        // Each drag is one gesture of DOWN, two MOVEs and UP, 100 ms apart, at x 540 px, the
        // middle of a 360 dp screen at xxhdpi (360 × 3 = 1080 px). With dy −1500 the finger moves
        // 750 px up and then 1500 px up, and the looper is idled after each event.
        fun drag(dy: Float) = SystemClock.uptimeMillis().let { t -> listOf(ACTION_DOWN to 0f, ACTION_MOVE to dy / 2, ACTION_MOVE to dy, ACTION_UP to dy)
            .forEachIndexed { i, (action, d) -> root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 540f, card[1] + d, 0)); ShadowLooper.idleMainLooper() } }
        drawnAtPhoneSize(root, mean)
        drag(-1500f)
        pngAtPhoneSize(root, "flashcard-back")
        assertTrue(mean.text.endsWith(app.getString(R.string.add_note_2)))
        // The bottom of the meaning's last line in window coordinates is the view's top plus the
        // layout's bottom for that line. It must not lie below the visible rectangle's bottom.
        val last = IntArray(2).also { mean.getLocationInWindow(it) }[1] + mean.layout.getLineBottom(mean.lineCount - 1)
        val seen = android.graphics.Rect().also { mean.getGlobalVisibleRect(it) }
        assertTrue("$last > ${seen.bottom}", last <= seen.bottom)
        // Dragging back down returns the front word to view before it is tapped to flip back.
        drag(1500f)
        touchAtPhoneSize(cards.findViewById(R.id.tv_word_back), root)
        assertTrue(drawnAtPhoneSize(root, cards.findViewById<TextView>(R.id.tv_word_front)))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFlashCardsWritingPracticeShowsAChipForEachCharacterAndAFingerOnTheSecondDrawsIt() {
        val cards = historyFlashCards("苹果")
        val root = cards.window.decorView
        // Waits until the writing switch has actually been drawn, so the touch lands on a visible
        // view.
        waitUntil { cards.findViewById<View>(R.id.switch_writing)?.let { drawnAtPhoneSize(root, it) } == true }
        touchAtPhoneSize(cards.findViewById(R.id.switch_writing), root)
        val chips = cards.findViewById<RecyclerView>(R.id.rv_top)
        // 苹果 has two characters, so two chips are expected.
        waitUntil { drawnAtPhoneSize(root, chips) && chips.childCount == 2 }
        assertEquals(listOf("苹", "果"), (0 until chips.childCount).map { (chips.getChildAt(it).findViewById<TextView>(R.id.word_tv)).text.toString() })
        // The canvas's strokes played to their end, as a finger sees them.
        val canvas = cards.findViewById<View>(R.id.writing_view)
        // Captures the writing canvas as pixels. Drawing it 1000 times into the same bitmap gives
        // its stroke animation many frames to run. The two int arrays can then be compared.
        fun ink() = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888).let { b ->
            Canvas(b).let { c -> repeat(1000) { canvas.draw(c) } }
            IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        }
        val ping = ink()
        pngAtPhoneSize(root, "flashcard-chips-ping")
        touchAtPhoneSize(chips.getChildAt(1), root)
        // Different pixels after touching the second chip show that the canvas switched to drawing
        // the other character.
        assertFalse(ping.contentEquals(ink()))
        pngAtPhoneSize(root, "flashcard-chips-guo")
    }

    /** The flash cards' settings step the auto-next speed by their − and + buttons; go-to-page's dialog is cancelled. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFlashCardsSpeedButtonsStepTheSpeedAndGoToPageCancels() {
        val cards = historyFlashCards()
        assertTrue(drawnAtPhoneSize(cards.window.decorView, cards.findViewById(R.id.iv_settings)))
        tap(cards.findViewById(R.id.iv_settings))
        val settings = ShadowDialog.getLatestDialog()
        // The speed stepper is read through NumberView's binding, inside the latest dialog shown.
        val number = settings.findViewById<NumberView>(R.id.number_view).binding
        pngAtPhoneSize(settings.window!!.decorView, "flashcard-settings")
        assertEquals(listOf("−", "+"), listOf(number.tvSpeedDown, number.tvSpeedUp).map { it.text.toString() })
        assertTrue(drawnAtPhoneSize(settings.window!!.decorView, number.tvSpeedDown))
        tap(number.tvSpeedDown)
        // The speed label is read after a step down; one step up must give that number plus one,
        // so a label of "4s" would have to become "5s".
        val low = number.tvSpeed.text.toString()
        assertTrue(drawnAtPhoneSize(settings.window!!.decorView, number.tvSpeedUp))
        tap(number.tvSpeedUp)
        assertEquals("${low.removeSuffix("s").toInt() + 1}s", number.tvSpeed.text.toString())
        settings.dismiss()

        // The go-to-page dialog is reached through iv_skip, and its Cancel is checked to close it.
        tap(cards.findViewById(R.id.iv_skip))
        val skip = ShadowDialog.getLatestDialog()
        val cancel = skip.findViewById<TextView>(R.id.tv_cancel)
        pngAtPhoneSize(skip.window!!.decorView, "go-to-page-dialog")
        assertEquals(app.getString(R.string.cancel), cancel.text.toString())
        assertTrue(drawnAtPhoneSize(skip.window!!.decorView, cancel))
        tap(cancel)
        assertTrue(!skip.isShowing)
    }

    @Test
    fun clearingTheHistoryEmptiesTheStoreAndTheListAndShowsThePlaceholder() {
        val main = main()
        main.homeFragment!!.search("你好")
        waitUntil { stored().size == 1 }
        // The translate tab lists the same history.
        main.findViewById<View>(R.id.nav_secondary).performClick()
        waitUntil { main.supportFragmentManager.fragments.filterIsInstance<SecondaryFragment>().singleOrNull()?.view != null }
        val secondary = main.supportFragmentManager.fragments.filterIsInstance<SecondaryFragment>().single()
        secondary.showPage(2)
        val recent = secondary.childFragmentManager.fragments.filterIsInstance<TranslateFragment>().single().requireView().findViewById<View>(R.id.rv_bottom)
        // The recent list becomes visible once it holds the seeded search.
        waitUntil { recent.visibility == View.VISIBLE }
        val screen = historyScreen(main)
        // Two rows means the Today header plus the single search.
        waitUntil { rows(screen).size == 2 }

        tap(screen.findViewById(R.id.btnDelete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { stored().isEmpty() }
        // The translate tab's list hides again once the store is empty.
        waitUntil { recent.visibility == View.GONE }
        assertEquals(emptyList<String>(), rows(screen))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.viewPlaceholder).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btnDelete).visibility)
    }

    @Test
    fun aLongHistoryLoadsPageByPageAndADaysLaterRowsJoinItsSection() {
        val now = System.currentTimeMillis()
        // Yesterday is exactly 86,400,000 ms before now. Subtracting it from each timestamp keeps
        // them all distinct, with the lower numbers newer.
        val yesterday = now - 24 * 3600 * 1000L
        (1..3).forEach { history.insertHistory(History("今$it", now - it, "w")) }
        (1..52).forEach { history.insertHistory(History("昨$it", yesterday - it, "w")) }
        waitUntil { stored().size == 55 }

        val screen = historyScreen(main())
        // 53 rows are the first page's 50 searches, the Today and Yesterday headers, and the
        // loading row.
        waitUntil { rows(screen).size == 53 }
        // The first page: 50 searches under their two days, then the loading row.
        assertEquals("loading", rows(screen).last())
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling near the end of the first page makes the list ask for the next page.
        list.scrollToPosition(51)
        // 57 rows are all 55 searches plus the two headers, with the loading row gone.
        waitUntil { rows(screen).size == 57 }

        val rows = rows(screen)
        // Exactly one Today header and one Yesterday header remain, so the second page's rows
        // joined the existing Yesterday section.
        assertEquals(listOf(app.getString(R.string.today), app.getString(R.string.yesterday)),
            rows.filter { it == app.getString(R.string.today) || it == app.getString(R.string.yesterday) })
        // The oldest search, 52 steps before yesterday, ends the list.
        assertEquals("昨52", rows.last())
    }

    /** Premium as the app gets it: the stand-in server grants the signed-in user a gift. */
    private fun premium() {
        // Signs a user in and asks the view model for a premium gift, then waits until the gift
        // response LiveData carries a value.
        ServerSupport.signUpAndIn(app)
        val gift = AdsInHouseViewModel(app)
        gift.giftPremium("rating", 7)
        ServerSupport.eventually { gift.giftPremiumResponseLiveData.value != null }
    }

    @Test
    fun aPremiumUsersCardCountsTodaysLookupsAgainstYesterdayAndOpensThemAsFlashCards() {
        premium()
        // One row from yesterday and two from today give the counts that the card compares.
        history.insertHistory(History("昨天", System.currentTimeMillis() - 24 * 3600 * 1000L, "w"))
        history.insertHistory(History("你好", System.currentTimeMillis() - 2, "w"))
        history.insertHistory(History("谢谢", System.currentTimeMillis() - 1, "w"))
        waitUntil { stored().size == 3 }
        val main = main()
        val card = card(main)
        assertEquals(View.GONE, card.findViewById<View>(R.id.card_view_sale).visibility)
        // Only the two rows inserted today are counted.
        assertEquals("2", card.findViewById<TextView>(R.id.tv_analystic_number).text.toString())
        // The test asserts that 2 lookups today against 1 yesterday are shown as +100%.
        assertEquals("+100%", card.findViewById<TextView>(R.id.tv_analystic_percent).text.toString())

        tap(card.findViewById(R.id.card_view_analystic))
        val cards: FlashCardActivity = started(main, FlashCardActivity::class.java)
        val entries: List<Entry> = Gson().fromJson(cards.intent.getStringExtra("ENTRIES"), object : TypeToken<List<Entry>>() {}.type)
        // The entries come latest first: 谢谢 is stamped 1 ms before now and 你好 2 ms before now.
        assertEquals(listOf("谢谢", "你好"), entries.map { it.word })
        assertEquals("nǐ hǎo", entries[1].pinyin)
    }

    @Test
    fun aFreeUsersCardOffersPremiumInsteadOfTodaysLookupsAndItsNotebooksOpenTheSuggestedNotebooks() {
        val main = main()
        val card = card(main)
        // For a free user the lookups card is hidden and the upgrade button is offered instead.
        assertEquals(View.GONE, card.findViewById<View>(R.id.card_view_analystic).visibility)
        tap(card.findViewById(R.id.btn_category_upgrade))
        waitUntil { main.supportFragmentManager.fragments.any { it is PremiumBSDF } }
        // Closed again: the open sheet is kept process-wide (MainActivity's start checks it).
        main.supportFragmentManager.fragments.filterIsInstance<PremiumBSDF>().single().dismiss()
        // Waits until the process-wide record of the open sheet is cleared, so it cannot affect a
        // later MainActivity start.
        waitUntil { PremiumBSDF.getCurrent() == null }

        tap(card.findViewById(R.id.card_view_vocabulary))
        val notebooks: CategoryActivity = started(main, CategoryActivity::class.java)
        // getIntExtra falls back to 0, so a missing TYPE_KEY extra fails this check.
        assertEquals(3, notebooks.intent.getIntExtra("TYPE_KEY", 0))
    }

    /** A premium user's settings tab: its chart's word count opens the history sheet (SimpleListBSDF, type 1). */
    private fun historySheet(main: MainActivity): SimpleListBSDF {
        // Shows the settings tab and idles so its fragment exists. Layout is then needed before
        // the view holder at position 0 can be found.
        main.selectTab(4)
        ShadowLooper.idleMainLooper()
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val list = settings.requireView().findViewById<RecyclerView>(R.id.rvSettings)
        layOut(main)
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tvWordCount))
        var sheet: SimpleListBSDF? = null
        // The lambda both captures the sheet and checks it; it counts as ready only once its view
        // has been created.
        waitUntil { sheet = main.supportFragmentManager.fragments.filterIsInstance<SimpleListBSDF>().firstOrNull(); sheet?.view != null }
        return sheet!!
    }

    /**
     * Lays out the whole window at 1080 × 2160 px. Idling before lets pending binds run, and
     * idling after lets work posted by the layout run.
     */
    private fun layOut(activity: Activity) {
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        ShadowLooper.idleMainLooper()
    }

    /**
     * The words are read from attached view holders only, so every adapter position must be on
     * screen or the !! fails.
     */
    private fun RecyclerView.words(): List<String> = (0 until (adapter?.itemCount ?: 0)).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_hist_word).text.toString()
    }

    @Test
    fun aPremiumUsersSettingsTabListsTheSearchedWordsAndOneIsSearchedAgainOnTheHomeTab() {
        premium()
        val main = main()
        main.homeFragment!!.search("你好")
        waitUntil { stored().size == 1 }
        main.homeFragment!!.search("谢谢")
        waitUntil { stored().size == 2 }

        val sheet = historySheet(main).binding!!.rvNotebooks.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { sheet.adapter?.itemCount == 2 }
        layOut(main)
        // A set is compared because the sheet's order is not what this test checks.
        assertEquals(setOf("你好", "谢谢"), sheet.words().toSet())
        val row = sheet.words().indexOf("你好")
        // Tapping the word's card switches to the home tab with that word in the search view.
        tap(sheet.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.card_content))
        waitUntil { main.homeFragment!!.isVisible }
        assertEquals("你好", main.homeFragment!!.binding!!.searchView.query.toString())
    }

    @Test
    fun clearingTheHistorySheetEmptiesTheStoreAndTheSheet() {
        premium()
        val main = main()
        main.homeFragment!!.search("你好")
        waitUntil { stored().size == 1 }
        val sheet = historySheet(main).binding!!
        waitUntil { sheet.rvNotebooks.adapter?.itemCount == 1 }

        // The edit button shows the delete button, which asks first.
        tap(sheet.tvAddNotebook)
        // After the first tap brings up the delete control, this tap is the one that raises the
        // confirmation dialog.
        tap(sheet.tvEditNotebook)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { stored().isEmpty() }
        // The sheet's adapter must be empty as soon as the store is.
        assertEquals(0, sheet.rvNotebooks.adapter!!.itemCount)
    }
}
