/*
 * Tests what the words tab and the Chinese–Chinese tab show for a search, on a 360×720dp xxhdpi
 * screen (1080×2160 pixels). Each test starts from a `WordsTab`, which gives the main activity,
 * the home fragment, the words page, its adapter and rows. The tests wait for results, which
 * arrive asynchronously, before they check visible text, layout positions, click listeners and
 * named background threads. Some tests trace the path from a search to the adapter's typed rows,
 * such as label, meaning, translation, grammar and fixing rows, and on to the views bound to them.
 * Others check that a page's worker threads end once its views are released.
 */
package com.belmevex.zendevo.dictionary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.fragment.home.CnCnFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.fragment.dialog.FeedbackErrorGrammarBSDF

/** What the words tab and the Chinese–Chinese tab show for a search, on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class SearchResultsTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * Collects the text of every shown `TextView` under `view`, depth first. A view that is not
     * shown returns an empty list, and so do its whole subtree and any other kind of leaf view.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the `Word` held by the first label row of the words adapter. It returns null when
     * there is no adapter, no label row, or the row's data is not a `Word`.
     */
    private fun WordsTab.label() = adapter?.dataList.orEmpty().firstOrNull { it.type == TuVungAdapter.TYPE_LABEL }?.data as? Word

    @Test
    fun aWordFillsThePagerBelowTheTabsAndASearchWithNoMatchShowsItsPlaceholderInstead() {
        val tab = WordsTab("你好")
        // The first search can take a while to finish, hence the 30-second limit.
        waitUntil(30_000) { tab.label()?.word == "你好" }
        // Lays out the whole window at exactly 1080×2160, the screen size in pixels of the
        // configured qualifiers.
        val root = tab.main.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2160)
        }
        // The content pager must take up most of the screen height below the tabs; a height of
        // 1000 pixels or less fails the test.
        waitUntil { tab.home.binding!!.vpContent.height > 1000 }
        val search = tab.home.binding!!.searchView
        assertFalse(search.isIconified)
        assertEquals("你好", search.query.toString())
        // None of the shown text may be a raw button label, a string ending in "null", or a
        // no-result message while a real word is shown. The message lists all shown texts when the
        // check fails.
        assertFalse(texts(root).toString(), texts(root).any { it == "Install btn" || it.endsWith("null") || it.startsWith("No result") })

        tab.home.search("zzqqxx")
        // The tips placeholder of the empty box shows until the search's answer replaces it.
        waitUntil(30_000) { tab.words.place_holder!!.isShown && texts(tab.words.place_holder!!).contains("No result found for zzqqxx") }
        assertFalse(tab.words.recycler_view!!.isShown)
    }

    @Test
    fun eachIconThatTheToolbarShowsAnswersATap() {
        // The toolbar's icons are taken as the children of the pen icon's parent row.
        val row = WordsTab(null).home.binding!!.ivPen.parent as ViewGroup
        val shown = (0 until row.childCount).map { row.getChildAt(it) }.filter { it.isShown }
        // At least four icons must be shown; hidden children are left out of the count.
        assertTrue(shown.size >= 4)
        // The failure message names the resource entry of each shown icon that has no click
        // listener.
        assertTrue(shown.filterNot { it.hasOnClickListeners() }.map { it.resources.getResourceEntryName(it.id) }.toString(), shown.all { it.hasOnClickListeners() })
    }

    @Test
    fun tonelessPinyinWithOrWithoutSpacesFindsTheWord() {
        val tab = WordsTab("xuexi")
        // A search for "xuexi", with no tones or spaces, must list 学习 among the words.
        waitUntil(30_000) { tab.adapter?.wordList.orEmpty().any { it.word == "学习" } }
        // The spaced form "peng you" must find 朋友 in the same way.
        tab.home.search("peng you")
        waitUntil(30_000) { tab.adapter?.wordList.orEmpty().any { it.word == "朋友" } }
    }

    @Test
    fun aSentenceWithNoEntryShowsItsTranslation() {
        val tab = WordsTab("我喜欢猫")
        tab.row(TuVungAdapter.TYPE_AUTO_TRANSLATION)
        // Gets each meaning row's text by casting its data to `EntryData` and its key to
        // `Word.Mean`.
        val means = tab.adapter!!.dataList.filter { it.type == TuVungAdapter.TYPE_MEAN }
            .map { ((it.data as TuVungAdapter.EntryData).key as Word.Mean).mean }
        // The first meaning of the translated sentence must mention "cat". The label row still
        // carries the sentence as it was typed.
        assertTrue(means.toString(), means.first()!!.contains("cat"))
        assertEquals("我喜欢猫", tab.label()?.word)
    }

    @Test
    fun aTabOpenedRightAfterASubmitShowsItsResult() {
        val tab = WordsTab(null)
        tab.home.search("你好")
        // The tab is switched right after submitting, before the query settles, and it must still
        // receive the result.
        tab.home.binding!!.vpContent.currentItem = 1  // the characters tab, before the typed text settles
        val characters = tab.home.childFragmentManager.fragments.filterIsInstance<com.belmevex.zendevo.fragment.home.HanTuFragment>().single()
        // More than one row means the characters tab has listed the characters of 你好.
        waitUntil(30_000) { (characters.recycler_view?.adapter?.itemCount ?: 0) > 1 }
    }

    @Test
    fun theChineseChineseTabShowsTheWordsMeaning() {
        val tab = WordsTab("学生")
        waitUntil(30_000) { tab.label()?.word == "学生" }
        // Switches to the Chinese–Chinese page only after the words tab has its label, so that the
        // page starts on a settled search.
        val cncn = showChineseChinese(tab)
        // The tall 1080×4000 layout keeps the whole entry in view, so `findViewById` reaches its
        // inner lists.
        val list = cncn.recycler_view!!.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        // The wait ends once the meaning-explanation list inside the row has children.
        waitUntil { list.findViewById<View>(R.id.rv_mean_explain)?.let { (it as ViewGroup).childCount > 0 } == true }
        assertTrue(texts(list).toString(), texts(list).any { it.contains("student") })
        // The word's heading must lie above the content list in the row.
        assertTrue(list.findViewById<View>(R.id.tv_word_dt).top < list.findViewById<View>(R.id.rv_content).top)
        // Its speaker and report icons can be seen and tapped.
        assertTrue(listOf(R.id.iv_speak_dt, R.id.iv_report_error).map { list.findViewById<View>(it) }.all { it.isShown && it.width > 0 && it.height > 0 && it.hasOnClickListeners() })
    }

    /** Turns [tab]'s pager to the Chinese–Chinese tab and gives its page once it lists rows. */
    private fun showChineseChinese(tab: WordsTab): CnCnFragment {
        // Index 4 of the pager is the Chinese–Chinese page in this dictionary setup.
        tab.home.binding!!.vpContent.currentItem = 4
        val cncn = tab.home.childFragmentManager.fragments.filterIsInstance<CnCnFragment>().single()
        // The page counts as ready only once its adapter has at least one row.
        waitUntil(30_000) { (cncn.recycler_view?.adapter?.itemCount ?: 0) > 0 }
        return cncn
    }

    /** The live threads named [name]. */
    private fun threads(name: String) = Thread.getAllStackTraces().keys.filter { it.name == name && it.isAlive }.toSet()

    @Test
    fun theChineseChineseTabsContentThreadEndsWhenThePagerLetsItsPageGo() {
        val tab = WordsTab("学生")
        waitUntil(30_000) { tab.label()?.word == "学生" }
        // Threads already alive before the page opens are removed from the count, leaving only
        // this page's own content thread.
        val before = threads("HandlerThreadWordContentAdapter")
        val cncn = showChineseChinese(tab)
        val own = threads("HandlerThreadWordContentAdapter") - before
        // Opening the page must start exactly one content thread.
        assertEquals(1, own.size)
        // Back on the first tab the pager keeps one page either side, so the Chinese–Chinese page's view goes.
        tab.home.binding!!.vpContent.currentItem = 0
        // The page's view is released first, and its content thread must stop after that.
        waitUntil { cncn.view == null }
        waitUntil { own.none { it.isAlive } }
    }

    @Test
    fun aSecondWordInTheChineseChineseTabEndsTheExampleThreadsOfTheFirstWordsMeanings() {
        val tab = WordsTab("学生")
        waitUntil(30_000) { tab.label()?.word == "学生" }
        // Records the example threads alive before the page opens, so that `first` holds only
        // those of the first word's meanings.
        val before = threads("HandlerThreadWordExamples")
        val cncn = showChineseChinese(tab)
        val list = cncn.recycler_view!!
        // Lays out the list again on each call, so rows bind and unbind as the search changes.
        fun layOut() = list.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        waitUntil { layOut().findViewById<View>(R.id.rv_mean_explain)?.let { (it as ViewGroup).childCount > 0 } == true }
        val first = threads("HandlerThreadWordExamples") - before
        // At least one example thread must exist for the first word.
        assertTrue(first.isNotEmpty())
        // The second word's row shows compact, so the first word's detail row, with its meaning lists, is let go.
        tab.home.search("学校")
        // `layOut` runs on every poll, so the detail row for 学生 is rebound. Its example threads
        // must then all stop.
        waitUntil(30_000) { layOut(); first.none { it.isAlive } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachResultTabsTitleReadsInFullAndTheTabRowScrolls() {
        // The test runs with native graphics, so text is measured as it would be drawn and the
        // line and ellipsis counts below are real.
        val tabs = WordsTab("你好").home.binding!!.tabLayout
        // Right after a search, and once another tab is tapped (every title set again), each title stands whole on one line.
        for (selected in listOf(0, 1)) {
            // Clicking tab 0 and then tab 1 sets every title again; both passes must keep each
            // title whole.
            tabs.getTabAt(selected)!!.view.performClick()
            assertTrue(drawnAtPhoneSize(tabs.rootView, tabs))
            val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.view }.flatMap { v -> (0 until v.childCount).map { v.getChildAt(it) } }.filterIsInstance<TextView>()
            // Each tab must hold exactly one `TextView` title.
            assertEquals(tabs.tabCount, titles.size)
            // A title counts as cut when it wraps past one line or its first line is shortened
            // with an ellipsis.
            val cut = titles.filter { t -> t.lineCount != 1 || t.layout.getEllipsisCount(0) > 0 }
            assertEquals("tab $selected selected", emptyList<String>(), cut.map { it.text.toString() })
        }
        // With every title at full width, the row is wider than the screen and must scroll to the
        // right.
        assertTrue(tabs.canScrollHorizontally(1))
    }

    @Test
    fun aMeaningsNumberStandsBeforeIt() {
        val row = WordsTab("朋友").row(TuVungAdapter.TYPE_MEAN)
        val number = row.findViewById<TextView>(R.id.tv_mean_index)
        val mean = row.findViewById<TextView>(R.id.tv_mean_explain)
        // The first meaning is numbered "1)".
        assertEquals("1)", number.text.toString())
        // The number must end at or before the meaning's left edge, with the same top, so the two
        // sit side by side.
        assertTrue(number.right <= mean.left && number.top == mean.top)
    }

    @Test
    fun aTypedSentencesGrammarRowShowsItsCheckAndOpensItsFeedbackSheet() {
        // The sentence repeats 我, which the check reports as one error.
        val tab = WordsTab("我我爱你")
        val row = tab.row(TuVungAdapter.TYPE_GRAMMAR)
        assertEquals("1 errors detected", row.findViewById<TextView>(R.id.tvCheckGrammarDesc).text.toString())
        // Tapping feedback must open the grammar feedback sheet with its view created.
        row.findViewById<View>(R.id.tv_feedback).performClick()
        waitUntil { tab.main.supportFragmentManager.fragments.any { it is FeedbackErrorGrammarBSDF && it.view != null } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPremiumUsersGrammarRowShowsItsCorrectionsWhoseFixSearchesTheTickedOnes() {
        val app = RuntimeEnvironment.getApplication()
        // Sets up a premium account on the test server. It signs in a new user, creates a 30-day
        // code, redeems the code with the user's token, and keeps the returned profile.
        val user = ServerAccount.signInNewUser(app)
        val code = ServerAccount.call("POST", "admin/codes", JSONObject().put("days", 30)).getString("code")
        val premium = ServerAccount.call("POST", "api/premium/active-code",
            JSONObject().put("token", user.getString("token")).put("code", code)).getJSONObject("result")
        // `commit()` writes the profile to the preferences before the words tab is built, so the
        // tab reads the user as premium.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putString(GlobalHelper.USER_PROFILE, premium.toString()).commit()
        val tab = WordsTab("我我爱你")
        val root = tab.main.window.decorView
        tapAtPhoneSize(tab.row(TuVungAdapter.TYPE_GRAMMAR).findViewById(R.id.tvDetail), root)
        // Returns the view of the first row of `type`. It is null while that row has no view
        // holder in the list.
        fun shown(type: Int) = tab.words.recycler_view!!.findViewHolderForAdapterPosition(tab.adapter!!.dataList.indexOfFirst { it.type == type })?.itemView
        // The wait ends once the fixing row is drawn on screen, which follows the tap on "detail".
        waitUntil { shown(TuVungAdapter.TYPE_GRAMMAR_FIXING)?.let { drawnAtPhoneSize(root, it) } == true }
        val edit = shown(TuVungAdapter.TYPE_GRAMMAR_FIXING)!!
        // The fix offered for the repeated 我 is to delete one 我.
        assertEquals("Delete: 我", edit.findViewById<TextView>(R.id.tvFixing).text.toString())
        // Once expanded, the detail link reads as "see less".
        assertEquals(app.getString(R.string.see_less), shown(TuVungAdapter.TYPE_GRAMMAR)!!.findViewById<TextView>(R.id.tvDetail).text.toString())
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/words-tab-grammar.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Its checkbox unticks and the row ticks it again; Fix searches the sentence with the ticked edit made.
        val box = edit.findViewById<CheckBox>(R.id.checkboxFixing)
        // Tapping the checkbox unticks it, and tapping the row then ticks it again, so both are
        // live targets.
        tapAtPhoneSize(box, root)
        assertFalse(box.isChecked)
        tapAtPhoneSize(edit, root)
        assertTrue(box.isChecked)
        // Fix searches the corrected sentence: 我我爱你 with one 我 deleted becomes 我爱你.
        tapAtPhoneSize(shown(TuVungAdapter.TYPE_GRAMMAR)!!.findViewById(R.id.tvFixing), root)
        waitUntil { tab.home.binding!!.searchView.query.toString() == "我爱你" }
    }
}
