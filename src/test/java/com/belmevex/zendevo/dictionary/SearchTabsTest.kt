/*
 * Tests the home tab's result pages (words, characters, sentences, images, Chinese–English and
 * Chinese–Chinese) and the words tab's blocks shown before a search. `home()` installs a
 * dictionary, sets its language and builds the main activity. A test then searches, turns the
 * pager and waits for each page's adapter before it checks rows, drawn views, opened sheets and
 * started activities. Tests run with native graphics draw at phone size to take screenshots and
 * check pixels. A few tests use the test server for accounts, services or images.
 */
package com.belmevex.zendevo.dictionary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import org.robolectric.shadows.ShadowDialog
import android.speech.tts.TextToSpeech
import com.belmevex.zendevo.adapter.dictionary.ExampleAdapter
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.fragment.dialog.WritingPracticeBSDF
import com.belmevex.zendevo.fragment.home.MauCauFragment
import com.belmevex.zendevo.utils.SpeakTextHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.utils.app.PrefHelper
import org.robolectric.shadows.ShadowToast
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.ImageAdapter
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.dialog.ViewPhotosBSDF
import com.belmevex.zendevo.fragment.home.HinhAnhFragment
import com.belmevex.zendevo.fragment.home.HanTuFragment
import com.belmevex.zendevo.fragment.home.CnCnFragment
import com.belmevex.zendevo.fragment.home.CnEnFragment
import com.belmevex.zendevo.base.BaseHomeFragment
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.runBlocking
import android.view.ViewGroup
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A word searched on the home tab: the words tab opens the matching entry, the characters tab shows its characters. */
@RunWith(RobolectricTestRunner::class)
class SearchTabsTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // Each test gets a new random device id with a six-character suffix from a UUID.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    @get:Rule
    val newProcess = NewProcess()

    /**
     * The dictionary is installed and the language set before the activity is built, because the
     * home screen reads both when it starts.
     */
    private fun home(language: String = GlobalHelper.LANGUAGE_ENG): HomeFragment {
        Dictionary.install(GlobalHelper.DB_NAME_MAP[language]!!)
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = language
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
    }

    @Test
    fun aSearchedWordOpensInTheWordsTab() {
        val home = home()
        home.search("你好")

        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        // The entry counts as ready only once the adapter has both a label row and a meaning row.
        waitUntil(30_000) {
            val adapter = words.recycler_view?.adapter as? TuVungAdapter
            adapter != null && adapter.dataList.any { it.type == TuVungAdapter.TYPE_LABEL } &&
                adapter.dataList.any { it.type == TuVungAdapter.TYPE_MEAN }
        }
        val adapter = words.recycler_view!!.adapter as TuVungAdapter
        val label = adapter.dataList.first { it.type == TuVungAdapter.TYPE_LABEL }.data as Word
        assertEquals("你好", label.word)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hiddenTranscriptionShowsTheWordWithoutPinyinOrZhuyinAndALongPressOnItLooksItUp() {
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").setTranscriptionMode(3)
        val home = home()
        home.search("你好")
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        val root = home.requireActivity().window.decorView
        var word: TextView? = null
        waitUntil(30_000) {
            // The list is used only once it is drawn at phone size, so its view holders and
            // positions are current.
            val list = words.recycler_view?.takeIf { drawnAtPhoneSize(root, it) }
            // The position is -1 while there is no adapter or label row. In that case no view
            // holder is found and the wait goes on.
            val position = (list?.adapter as? TuVungAdapter)?.dataList?.indexOfFirst { it.type == TuVungAdapter.TYPE_LABEL } ?: -1
            word = list?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById(R.id.tv_word_dt)
            word?.let { drawnAtPhoneSize(root, it) } == true
        }
        // The word's text is trimmed before comparing, and must be 你好 with no transcription around
        // it.
        assertEquals("你好", word!!.text.toString().trim())
        // The word's text sits in no row that listens for taps: a finger's long press on it looks it up.
        touchAtPhoneSize(word!!, root, 1000)
        // The long press must start an activity whose "QUERY" extra is the pressed word.
        assertEquals("你好", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("QUERY"))
    }

    @Test
    fun theWordsTabsInHouseAdGivesItsGiftDaysForARating() {
        val app = RuntimeEnvironment.getApplication()
        ServerAccount.signInNewUser(app)
        // The share gift is taken: the rating offer is the one left.
        val pref = PrefHelper(app, "PREF_ZENDEVO")
        // Marks the share gift as already taken, so the ad offers the rating gift.
        pref.profile = pref.profile!!.apply { share = true }
        val words = home().childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        val promotion = words.requireView().findViewById<View>(R.id.layout_promotion)
        // The ad appears only after a delay, so the test waits for it to become visible.
        waitUntil { promotion.visibility == View.VISIBLE }
        promotion.findViewById<View>(R.id.install_btn).performClick()
        // The tap must make the profile premium and then show the gift-success toast.
        waitUntil { pref.profile?.isSuperr == true }
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.gift_premium_success) }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theWordsTabsInHouseAdClosesByItsCloseButton() {
        ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
        val home = home()
        val promotion = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single().requireView().findViewById<View>(R.id.layout_promotion)
        val root = home.requireActivity().window.decorView
        waitUntil { drawnAtPhoneSize(root, promotion) }
        // Below the home's cards: scrolled to, as a user does.
        promotion.requestRectangleOnScreen(android.graphics.Rect(0, 0, promotion.width, promotion.height), true)
        val at = IntArray(2).also { drawnAtPhoneSize(root, promotion); promotion.getLocationInWindow(it) }
        // The ad's top must keep the whole ad on the 2160-pixel screen. For example, a
        // 300-pixel-tall ad must start between 0 and 1860.
        assertTrue("${at[1]}", at[1] in 0..2160 - promotion.height)
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/words-tab-promotion.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        tapAtPhoneSize(promotion.findViewById(R.id.btn_close_ads), root)
        waitUntil { promotion.visibility == View.GONE }
    }

    @Test
    fun theCharactersTabShowsEachCharacterAndOpensItsStrokeOrderAndComponents() {
        val home = home()
        // The characters page is chosen before the search, so it receives the search directly.
        home.binding!!.vpContent.currentItem = 1
        home.search("你好")

        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        waitUntil(30_000) { ((characters.recycler_view?.adapter as? HanTuAdapter)?.itemCount ?: 0) > 1 }
        val adapter = characters.recycler_view!!.adapter as HanTuAdapter
        // The characters of 你好 are listed in order, one card each.
        assertEquals(listOf("你", "好"), adapter.listSvg.map { it.word })

        val list = characters.recycler_view!!.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking the first card marks it as detailed in `isDetails[0]`. Another layout pass
        // swaps its holder for a detail holder.
        waitUntil { adapter.isDetails[0] && list.apply { layout(0, 0, 1080, 1920) }
            .findViewHolderForAdapterPosition(0) is HanTuAdapter.DetailViewHolder }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.svg_view).visibility)
        // The components of 你 include the radical 亻.
        assertTrue(row.findViewById<TextView>(R.id.tv_composition).text.toString().contains("亻"))
        // The drawing stands in its frame at the card's top; the analyzer and graph buttons read their labels.
        assertEquals(R.id.frame_svg, (row.findViewById<View>(R.id.svg_view).parent as View).id)
        val card = list.findViewHolderForAdapterPosition(0) as HanTuAdapter.DetailViewHolder
        assertEquals(listOf(R.string.analyzer, R.string.force_graph).map { row.context.getString(it) },
            listOf(card.tvAnalyzer, card.tvForceGraph).map { it.text.toString() })
    }

    /** Characters whose meanings the dictionary cannot read or lacks are listed, and each opens with no meanings shown. */
    @Test
    fun charactersWithUnreadableOrMissingMeaningsOpenWithNoMeanings() {
        val home = home()
        // Rewrites the stored drawing content: 你 gets text that cannot be parsed and 好 gets NULL.
        // This covers both the unreadable case and the missing case.
        android.database.sqlite.SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(GlobalHelper.DB_NAME_EN).path, null, 0)
            .use { it.execSQL("UPDATE svg SET content = CASE word WHEN '你' THEN 'unreadable' ELSE NULL END WHERE word IN ('你', '好')") }
        home.binding!!.vpContent.currentItem = 1
        home.search("你好")
        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        waitUntil(30_000) { ((characters.recycler_view?.adapter as? HanTuAdapter)?.itemCount ?: 0) > 1 }
        val list = characters.recycler_view!!
        // Opens the second card first and then the first. Each must show its no-data view instead
        // of meanings.
        for (i in listOf(1, 0)) {
            list.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            waitUntil { list.apply { layout(0, 0, 1080, 1920) }.findViewHolderForAdapterPosition(i) is HanTuAdapter.DetailViewHolder }
            assertEquals(View.VISIBLE, (list.findViewHolderForAdapterPosition(i) as HanTuAdapter.DetailViewHolder).tvNoData.visibility)
        }
    }

    /** The characters tab's window and list after a search for [query], once its first card is drawn at phone size. */
    private fun firstCharacterCard(query: String): Pair<View, RecyclerView> {
        val home = home()
        home.binding!!.vpContent.currentItem = 1
        home.search(query)
        val root = home.requireActivity().window.decorView
        val list = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single().recycler_view!!
        // A single character opens directly as a detail card, so the wait ends once position 0
        // holds a detail holder.
        waitUntil(30_000) { drawnAtPhoneSize(root, list) && list.findViewHolderForAdapterPosition(0) is HanTuAdapter.DetailViewHolder }
        return root to list
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneTheCharactersTabDrawsACharacterAsItsFilledOutlines() {
        val (root, list) = firstCharacterCard("中")
        // Finishes running item animations, so the card is at its final place when drawn.
        list.itemAnimator?.endAnimations()
        val drawing = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.svg_view)
        val played = Canvas(Bitmap.createBitmap(drawing.width, drawing.height, Bitmap.Config.ARGB_8888))
        // Drawing 1000 times plays the stroke animation through to the finished character.
        repeat(1000) { drawing.draw(played) }
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/characters-tab.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The strokes' outlines filled: the character's full height and width in ink, not lines or wedges.
        val at = IntArray(2).also { drawing.getLocationInWindow(it) }
        // Copies the drawing's own area out of the screenshot, starting at its window position.
        val pixels = IntArray(drawing.width * drawing.height).also { screen.getPixels(it, 0, drawing.width, at[0], at[1], drawing.width, drawing.height) }
        // A pixel counts as ink when its darkest channel is below 160.
        val ink = pixels.indices.filter { minOf(Color.red(pixels[it]), Color.green(pixels[it]), Color.blue(pixels[it])) < 160 }
        // The ink's width is the span of its columns, taken from each index modulo the drawing
        // width.
        val width = ink.maxOf { it % drawing.width } - ink.minOf { it % drawing.width }
        // The height is the row distance from the first ink pixel to the last. With a 500-pixel
        // width, indexes 1200 and 200700 give (200700 − 1200) / 500 = 399 rows.
        val height = (ink.last() - ink.first()) / drawing.width
        // Both spans are compared with the drawing's height. The ink must be taller than 70% of it
        // and wider than 50% of it.
        assertTrue("$width x $height", height > drawing.height * 0.7 && width > drawing.height * 0.5)
        // At least a tenth of the ink's bounding box must be filled. For example, a 300×400 box
        // needs more than 12000 ink pixels, which is what filled outlines give rather than thin
        // lines.
        assertTrue(ink.size > width * height / 10)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLatinWordThatMatchesNothingShowsNoResultInTheCharactersTab() {
        val home = home()
        home.binding!!.vpContent.currentItem = 1
        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        // A real result is loaded first, so the no-match answer must replace a filled list.
        home.search("你好")
        waitUntil(30_000) { ((characters.recycler_view?.adapter as? HanTuAdapter)?.itemCount ?: 0) > 1 }
        home.search("qwzxv")
        val root = home.requireActivity().window.decorView
        val placeHolder = characters.tv_place_holder!!
        // The placeholder must be drawn with the not-found text formatted for this query.
        waitUntil(30_000) { drawnAtPhoneSize(root, placeHolder) && placeHolder.text.toString() == root.context.getString(R.string.result_not_found, "qwzxv") }
        assertTrue(!characters.recycler_view!!.isShown)
        pngAtPhoneSize(home.requireActivity().window.decorView, "characters-no-result")
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCharactersCardListsTheCharactersUsingItAndItsGraphListsThemAll() {
        val (root, list) = firstCharacterCard("口")
        val card = list.findViewHolderForAdapterPosition(0) as HanTuAdapter.DetailViewHolder
        // Used in 口, in the characters' order (the new headwords' 咖 啡 吧 京 只 和 too).
        val usedIn = "中吃喝喜咖啡吧京只和".mapIndexed { i, c -> "${i + 1}) $c" }
        // The card scrolled to its "Used in": the first three, then its Graph.
        card.tvForceGraph.requestRectangleOnScreen(android.graphics.Rect(0, 0, 1, card.tvForceGraph.height + 400), true)  // clear of the bottom bar
        assertTrue(drawnAtPhoneSize(root, card.tvScompLabel) && drawnAtPhoneSize(root, card.tvScompContent))
        assertEquals(root.context.getString(R.string.scomp), card.tvScompLabel.text.toString())
        // Before the graph is tapped, the card shows only the first three lines.
        assertEquals(usedIn.take(3).joinToString("\n"), card.tvScompContent.text.toString())
        assertEquals(root.context.getString(R.string.force_graph), card.tvForceGraph.text.toString())
        // At xxhdpi (3 pixels per dp), 144 pixels is 48dp tall.
        assertTrue(card.tvForceGraph.height >= 144)
        tapAtPhoneSize(card.tvForceGraph, root)
        // Tapping the graph shows the full list of characters that use 口.
        waitUntil { card.tvScompContent.text.toString() == usedIn.joinToString("\n") }
        list.itemAnimator?.endAnimations()
        pngAtPhoneSize(root, "characters-used-in")
    }

    /** The new headwords' characters open their cards, drawn, searched or found by a meaning; a finger on a card's drawing opens its stroke sheet, on its practice link its writing canvas. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theNewHeadwordsCharactersOpenTheirDrawnCardsStrokeSheetsAndCanvasesAndTheirMeaningsFindThem() {
        val home = home()
        home.binding!!.vpContent.currentItem = 1
        val main = home.requireActivity()
        val root = main.window.decorView
        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        val list = characters.recycler_view!!
        val adapter = list.adapter as HanTuAdapter
        // A drawing's ink (dark, red or grey pixels) once its strokes are played.
        fun ink(drawing: View) = Bitmap.createBitmap(drawing.width, drawing.height, Bitmap.Config.ARGB_8888).let { shot ->
            repeat(1000) { drawing.draw(Canvas(shot)) }
            IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }.count { Color.alpha(it) > 0 && Color.red(it) < 230 }
        }
        // Each query is paired with the one character it must list. "plum" and "very" find their
        // characters by meaning.
        for ((query, word) in listOf("李" to "李", "的" to "的", "这" to "这", "plum" to "李", "very" to "很")) {
            home.search(query)
            // The wait ends on the right list or on a drawn placeholder, and only for this query.
            // A miss then fails at the assert below, which shows the placeholder text.
            waitUntil(30_000) { adapter.searchText == query && (adapter.listSvg.map { it.word } == listOf(word) || drawnAtPhoneSize(root, characters.tv_place_holder!!)) }
            assertEquals("$query: ${characters.tv_place_holder!!.text}", listOf(word), adapter.listSvg.map { it.word })
            waitUntil { drawnAtPhoneSize(root, list) && list.findViewHolderForAdapterPosition(0) is HanTuAdapter.DetailViewHolder }
            list.itemAnimator?.endAnimations()
            val card = list.findViewHolderForAdapterPosition(0) as HanTuAdapter.DetailViewHolder
            // Scrolled up to its drawing, as a new card keeps the scroll the last one was left at.
            card.svgView.requestRectangleOnScreen(android.graphics.Rect(0, 0, card.svgView.width, card.svgView.height), true)
            // Over 10000 ink pixels means the card's drawing was actually played.
            assertTrue(query, drawnAtPhoneSize(root, card.svgView) && ink(card.svgView) > 10_000)
            pngAtPhoneSize(root, "characters-new-headwords")
            // Meaning searches stop here; the stroke sheet and the writing canvas are opened only
            // for searches by the character itself.
            if (query != word) continue
            touchAtPhoneSize(card.svgView, root)
            // The stroke sheet counts as open once its speed label is shown.
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_current_speed)?.isShown == true }
            val strokes = ShadowDialog.getLatestDialog()
            val big = strokes.findViewById<View>(R.id.svg_view_big)
            assertTrue(word, drawnAtPhoneSize(strokes.window!!.decorView, big) && ink(big) > 10_000)
            pngAtPhoneSize(strokes.window!!.decorView, "characters-new-headwords-strokes")
            strokes.dismiss()
            // The card scrolled to its practice link, clear of the bottom bar.
            card.tvHandWritePractice.requestRectangleOnScreen(android.graphics.Rect(0, 0, 1, card.tvHandWritePractice.height + 400), true)
            touchAtPhoneSize(card.tvHandWritePractice, root)
            var writing: WritingPracticeBSDF? = null
            // Looks for the last writing sheet whose label is this word. This ignores sheets left
            // over from earlier loops.
            waitUntil { writing = main.supportFragmentManager.fragments.filterIsInstance<WritingPracticeBSDF>().lastOrNull()?.takeIf { it.view?.findViewById<TextView>(R.id.tv_svg)?.text?.toString() == word }; writing != null }
            val sheet = writing!!.requireDialog().window!!.decorView
            val canvas = sheet.findViewById<View>(R.id.writing_view)
            assertTrue(word, drawnAtPhoneSize(sheet, canvas) && ink(canvas) > 10_000)
            pngAtPhoneSize(sheet, "characters-new-headwords-writing")
            writing!!.dismiss()
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWordsCompoundsGraphReadsItsNameAndAsksAFreeUserForPremium() {
        val home = home()
        home.search("我")
        val root = home.requireActivity().window.decorView
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        var graph: TextView? = null
        waitUntil(30_000) {
            graph = words.recycler_view?.takeIf { drawnAtPhoneSize(root, it) }?.findViewById(R.id.tv_force_graph)
            graph?.let { drawnAtPhoneSize(root, it) } == true
        }
        graph!!.requestRectangleOnScreen(android.graphics.Rect(0, 0, 1, graph!!.height), true)
        assertTrue(drawnAtPhoneSize(root, graph!!))
        pngAtPhoneSize(home.requireActivity().window.decorView, "words-graph")
        assertEquals(root.context.getString(R.string.force_graph), graph!!.text.toString())
        assertTrue(graph!!.height >= 144)
        tapAtPhoneSize(graph!!, root)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    /** Before a search the words tab shows a tip: its previous and next buttons turn the tips. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theWordsTabsTipsTurnByTheirPreviousAndNextButtons() {
        val app = RuntimeEnvironment.getApplication()
        // Turns automatic page turning off, since the page checks below rely on taps alone.
        PrefHelper(app, "PREF_ZENDEVO").setAutoNextTips(false)
        // The Vietnamese dictionary's tab holds the shipped tips.
        Dictionary.install(GlobalHelper.DB_NAME_VI)
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_VIE
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single().requireView()
        val root = home.requireActivity().window.decorView
        val page = words.findViewById<TextView>(R.id.tvTipsPage)
        val next = words.findViewById<TextView>(R.id.tvTipsNext)
        // The tips are ready once the page reads "1/" followed by more than one tip, and the next
        // button is drawn.
        waitUntil(30_000) { page.text.startsWith("1/") && page.text != "1/1" && drawnAtPhoneSize(root, next) }
        // Scrolled down past the home's cards to the tab's tips, as a user does.
        next.requestRectangleOnScreen(android.graphics.Rect(0, 0, next.width, next.height), true)
        // Draws the window once more after scrolling, so the screenshot shows the scrolled
        // position.
        drawnAtPhoneSize(root, root)
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/words-tab-tips.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(home.getString(R.string.next), next.text.toString())
        tapAtPhoneSize(next, root)
        // Next moves to page 2, and previous moves back to page 1.
        waitUntil { page.text.startsWith("2/") }
        tapAtPhoneSize(words.findViewById(R.id.tvTipsPrev), root)
        waitUntil { page.text.startsWith("1/") }
    }

    /** Before a search the words tab's New Year block reads its two areas, and a finger on its words opens the New Year notebook, in each dictionary language. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theWordsTabsNewYearWordsOpenTheNewYearNotebooksWords() {
        val app = RuntimeEnvironment.getApplication()
        for (language in listOf(GlobalHelper.LANGUAGE_JP, GlobalHelper.LANGUAGE_KO, GlobalHelper.LANGUAGE_ENG)) {
            // Each as a new install: the offered notebooks are stored once, under the dictionary language's names.
            Dictionary.clearHistory()
            PrefHelper(app, "PREF_ZENDEVO").apply { isAddNewHsk = false; isAddTOCFL = false; isAddPremiumNotebook = false }
            val home = home(language)
            val root = home.requireActivity().window.decorView
            val area = root.findViewById<View>(R.id.layout_words)
            waitUntil { drawnAtPhoneSize(root, area) }
            area.requestRectangleOnScreen(android.graphics.Rect(0, 0, area.width, area.height), true)
            pngAtPhoneSize(root, "words-tab-new-year-$language")
            assertEquals(app.getString(R.string.r_review_year), root.findViewById<TextView>(R.id.tvReview).text.toString())
            assertEquals(app.getString(R.string.r_new_year_words), root.findViewById<TextView>(R.id.tvWords).text.toString())
            touchAtPhoneSize(area, root)
            // The notebook's words are imported by their service first (Robolectric starts no service itself), which
            // is then stopped as it asks, so that the next language's import starts.
            var opened: android.content.Intent? = null
            var service: org.robolectric.android.controller.ServiceController<ImportNotebookService>? = null
            // Each poll takes the next started service and the next started activity. It starts
            // the import service by hand when one is queued, and keeps any `EntryActivity` intent
            // once found, since each started intent is taken only once.
            waitUntil {
                shadowOf(app).nextStartedService?.takeIf { it.component?.className == ImportNotebookService::class.java.name }
                    ?.let { service = Robolectric.buildService(ImportNotebookService::class.java, it).create().startCommand(0, 1) }
                opened = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == EntryActivity::class.java.name } ?: opened
                opened != null
            }
            // Stops the import service, so the next language's import can start.
            service?.destroy()
            val list = Robolectric.buildActivity(EntryActivity::class.java, opened).setup().get()
            // The New Year notebook must hold exactly four words: 家, 吃, 月 and 好.
            waitUntil { list.entries.size == 4 }
            assertEquals(language, setOf("家", "吃", "月", "好"), list.entries.map { it.word }.toSet())
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCharactersTabShowsTheCharactersOfAWordAndOfAMeaningAndAFingersTapOnACardsTextOpensIt() {
        val home = home()
        home.binding!!.vpContent.currentItem = 1
        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        for (query in listOf("朋友", "friend")) {
            home.search(query)
            // The `searchText` check ties the result to the current query. Both the word 朋友 and
            // the meaning "friend" must list 朋 and 友.
            waitUntil(30_000) {
                (characters.recycler_view?.adapter as? HanTuAdapter)?.takeIf { it.searchText == query }?.listSvg?.map { it.word }?.toSet() == setOf("朋", "友")
            }
        }
        val root = home.requireActivity().window.decorView
        val list = characters.recycler_view!!
        // With two characters, the cards start as compact rows.
        waitUntil { drawnAtPhoneSize(root, list) && list.findViewHolderForAdapterPosition(0) is HanTuAdapter.SimpleViewHolder }
        // A touch on the card's text must open that card as a detail card.
        touchAtPhoneSize(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_word), root)
        waitUntil { list.apply { drawnAtPhoneSize(root, this) }.findViewHolderForAdapterPosition(0) is HanTuAdapter.DetailViewHolder }
        pngAtPhoneSize(root, "characters-card-opened")
    }

    @Test
    fun theCharactersTabKeepsItsResultWhenTheWordsTabLooksUpAWordsPartsMeanwhile() {
        val home = home()
        home.search("你好")
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        waitUntil(30_000) { (words.recycler_view?.adapter as? TuVungAdapter)?.dataList.orEmpty().any { it.type == TuVungAdapter.TYPE_LABEL } }

        // The characters tab is opened while the words tab still builds its entry, which then
        // looks up the word's parts (TuVungFragment.analyticsQuery).
        home.binding!!.vpContent.currentItem = 1
        // Requests the word's parts directly while the characters page is open. This runs that
        // lookup at the same time as the characters search.
        home.searchViewModel!!.searchWordTokenizer("cnvi", "你好")

        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        waitUntil(30_000) { ((characters.recycler_view?.adapter as? HanTuAdapter)?.itemCount ?: 0) > 1 }
        // The parts lookup must leave the characters tab showing 你 and 好.
        assertEquals(listOf("你", "好"), (characters.recycler_view!!.adapter as HanTuAdapter).listSvg.map { it.word })
    }

    /**
     * `isShown` already requires every ancestor to be visible, so hidden groups drop out at their
     * text views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the row of [word] in [tab]'s list, then waits until the list shows [meaning]. */
    private fun tapUntilMeaning(tab: BaseHomeFragment, word: String, meaning: String) {
        val list = tab.recycler_view!!
        // The list's adapter must be a `WordAdapter` by the time it holds the word.
        waitUntil(30_000) { (list.adapter as WordAdapter).listWord.any { it.word == word } }
        val position = (list.adapter as WordAdapter).listWord.indexOfFirst { it.word == word }
        // The list is measured 1080×4000, which creates holders for every row before the click.
        list.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The list is laid out again on each poll, so the expanded row's text is collected as it
        // arrives.
        waitUntil(30_000) { texts(list.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }).any { it.contains(meaning) } }
    }

    @Test
    fun theTypedWordTappedInTheChineseEnglishAndChineseChineseTabsShowsItsMeaning() {
        Dictionary.install(GlobalHelper.DB_NAME_VI)
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_VIE
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.binding!!.vpContent.currentItem = 4
        home.setTextForSearchView("学校")
        // "学校" is typed without submitting. Tapping its row in the Chinese–English page must show
        // "school".
        tapUntilMeaning(home.childFragmentManager.fragments.filterIsInstance<CnEnFragment>().single(), "学校", "school")
        // The Chinese-Chinese tab's page starts with the word. Opened, the tab asks for the text in the box;
        // its answer is waited for before the next word is typed, as that lookup is not cancelled by it.
        home.binding!!.vpContent.currentItem = 5
        val cnCn = home.childFragmentManager.fragments.filterIsInstance<CnCnFragment>().single()
        // The Chinese–Chinese page's own lookup is awaited before the next word is typed, as the
        // comment above explains.
        waitUntil(30_000) { (cnCn.recycler_view?.adapter as? WordAdapter)?.listWord?.firstOrNull()?.word == "学校" }
        home.setTextForSearchView("学生")
        // A tap on 学生 must show the definition text, which begins with "学生：".
        tapUntilMeaning(cnCn, "学生", "学生：")
    }

    @Test
    fun toneMarkedPinyinFindsTheWordInTheChineseEnglishTab() {
        Dictionary.install(GlobalHelper.DB_NAME_VI)
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_VIE
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        // A tone-marked query with a capital letter is used.
        home.search("Xuéxí")
        // The words tab finds it first; the Chinese-English tab opened then asks the server.
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        // The words tab has to find 学习 before the Chinese–English page opens.
        waitUntil(30_000) { (words.recycler_view?.adapter as? TuVungAdapter)?.wordList.orEmpty().any { it.word == "学习" } }
        home.binding!!.vpContent.currentItem = 4
        val cnEn = home.childFragmentManager.fragments.filterIsInstance<CnEnFragment>().single()
        waitUntil(30_000) { (cnEn.recycler_view?.adapter as? WordAdapter)?.listWord.orEmpty().any { it.word == "学习" } }
    }

    @Test
    fun aRowBoundToAnotherWordBeforeItsNotebookCountArrivesKeepsItsOwnWordsBookmark() {
        Dictionary.install(GlobalHelper.DB_NAME_VI)
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_VIE
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        // 学校 is in a notebook, 学生 in none.
        val db = HistorySQLiteDatabase.getInstance(home.requireContext())
        // Creates the "School" category and waits until it can be read back. This is needed
        // because the import below uses it.
        db.handleCategory.insertCategories(arrayOf("School"), {}, {})
        waitUntil { db.handleCategory.getCategoryByName("School") != null }
        runBlocking { db.handleEntry.importEntry(Entry(0, 0L, "school", "", "xuéxiào", 0, 0, "w", "学校"), db.handleCategory.getCategoryByName("School")!!, true) }
        home.binding!!.vpContent.currentItem = 4
        home.setTextForSearchView("学")
        val list = home.childFragmentManager.fragments.filterIsInstance<CnEnFragment>().single().recycler_view!!
        // The wait ends once the prefix search "学" lists both words.
        waitUntil(30_000) { (list.adapter as? WordAdapter)?.listWord.orEmpty().map { it.word }.containsAll(listOf("学校", "学生")) }
        val adapter = list.adapter as WordAdapter
        val student = adapter.listWord.indexOfFirst { it.word == "学生" }
        val holder = list.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }.findViewHolderForAdapterPosition(student)!!
        val badge = holder.itemView.findViewById<View>(R.id.tvBadge)
        // 学生 is in no notebook, so its badge must end up hidden before the rebinds start.
        waitUntil { badge.visibility == View.GONE }
        // A fast scroll binds the row to 学校, then to 学生 again before 学校's count has arrived.
        adapter.bindViewHolder(holder, adapter.listWord.indexOfFirst { it.word == "学校" })
        // Waits half a second so the count lookup for 学校 is under way before the row goes back to
        // 学生.
        Thread.sleep(500)
        adapter.bindViewHolder(holder, student)
        // For two seconds, runs queued main-thread tasks one at a time and checks the badge after
        // each. A late count for 学校 must never show on the row now bound to 学生.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            assertEquals(View.GONE, badge.visibility)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSentencesTabReadsASentenceAloudAndOpensItsErrorReport() {
        // Makes simplified Chinese available to the text-to-speech shadow and chooses the robot
        // voice.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        PrefHelper(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").talkId = GlobalHelper.TalkID.ROBOT
        val home = home()
        home.binding!!.vpContent.currentItem = 2
        home.search("学生")
        val root = home.requireActivity().window.decorView
        val list = home.childFragmentManager.fragments.filterIsInstance<MauCauFragment>().single().recycler_view!!
        waitUntil(30_000) { drawnAtPhoneSize(root, list) && list.findViewHolderForAdapterPosition(0) is ExampleAdapter.ViewHolder }
        list.itemAnimator?.endAnimations()
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/sentences-tab.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val row = list.findViewHolderForAdapterPosition(0) as ExampleAdapter.ViewHolder
        // Reads the adapter's private speech helper and its engine by reflection, in order to
        // reach the engine's shadow.
        val helper = ExampleAdapter::class.java.getDeclaredField("speakTextHelper").apply { isAccessible = true }.get(list.adapter)
        val engine = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts").apply { isAccessible = true }.get(helper) as TextToSpeech)
        // Reports the engine ready by hand, before the speak tap.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        tapAtPhoneSize(row.ivSpeak, root)
        waitUntil { engine.lastSpokenText != null }
        // The spoken text must equal the example with all whitespace removed.
        assertEquals(row.tvExample.text.toString().replace(Regex("\\s+"), ""), engine.lastSpokenText)
        tapAtPhoneSize(row.ivReportError, root)
        waitUntil { home.requireActivity().supportFragmentManager.fragments.any { it is ErrorEditBSDF } }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theImagesTabShowsThePicturesFoundForTheWordAndOpensOneInThePhotoViewerThatItsCloseCloses() {
        // Points image search at the test server's base address.
        Backend.imageSearchUrl = Backend.baseUrl
        val home = home()
        val pager = home.binding!!.vpContent
        // The last pager index is the images page.
        pager.currentItem = pager.adapter!!.count - 1  // the images tab comes last
        home.search("苹果")

        val images = home.childFragmentManager.fragments.filterIsInstance<HinhAnhFragment>().single()
        waitUntil(30_000) { (images.recycler_view?.adapter?.itemCount ?: 0) > 0 }
        val found = images.recycler_view!!.adapter as ImageAdapter
        // The search for 苹果 must give eight pictures.
        assertEquals(8, found.itemCount)

        val grid = images.recycler_view!!.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val activity = home.requireActivity()
        waitUntil { activity.supportFragmentManager.fragments.any { it is ViewPhotosBSDF } }
        val shown = activity.supportFragmentManager.fragments.filterIsInstance<ViewPhotosBSDF>().single()
        // The first picture opens with its "image" argument ending in "/0.png".
        assertTrue(shown.requireArguments().getString("image")!!.endsWith("/0.png"))
        val root = shown.requireDialog().window!!.decorView
        tapAtPhoneSize(shown.requireView().findViewById(R.id.img_close), root)
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/photo-sheet.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Closing the sheet must remove the photo viewer fragment.
        waitUntil { activity.supportFragmentManager.fragments.none { it is ViewPhotosBSDF } }
    }
}
