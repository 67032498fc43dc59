/*
 * Drives the mock test screens under Robolectric against the server the ServerAccount helpers
 * reach, covering search, listing, intro, answering section by section, grading, explanation,
 * ranking, premium locking, resuming, the home card and tips. Each activity is opened through
 * open, which records its controller so close can tear everything down in reverse after every
 * test, and next follows the intent an activity started into the screen it names. Question pages
 * are reached through the ExamPagerAdapter's fragments at the pager's current item, and every step
 * polls with waitUntil before reading views that fill in later. The results tests skip the
 * question screens: they fetch an exam with MockTestClient, answer and grade it in code, and open
 * the results from it.
 */
package com.belmevex.zendevo.mocktest

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.mock_test.TestExplainActivity
import com.belmevex.zendevo.activity.mock_test.TestIntroActivity
import com.belmevex.zendevo.activity.mock_test.TestListActivity
import com.belmevex.zendevo.activity.mock_test.TestQuestionActivity
import com.belmevex.zendevo.activity.mock_test.TestRankActivity
import com.belmevex.zendevo.activity.mock_test.TestResultsActivity
import com.belmevex.zendevo.activity.mock_test.TestSearchActivity
import com.belmevex.zendevo.activity.mock_test.TestTipsActivity
import com.belmevex.zendevo.adapter.ExamPagerAdapter
import com.belmevex.zendevo.adapter.mock_test.RankAdapter
import com.belmevex.zendevo.fragment.mock_test.QuestionFragment
import com.belmevex.zendevo.fragment.mock_test.QuizNavigationBottomSheet
import com.belmevex.zendevo.fragment.mock_test.SectionIntroFragment
import com.belmevex.zendevo.home.homeCards
import com.belmevex.zendevo.home.startOnHome
import com.belmevex.zendevo.view.home.RadioGroupTestHome
import com.belmevex.zendevo.view.home.ViewTestHome
import com.xwray.groupie.GroupieAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.belmevex.zendevo.api.mock_test.MockTestClient
import com.belmevex.zendevo.view.custom.hsk_view.DetailCardView
import com.belmevex.zendevo.view.custom.hsk_view.QuestionItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The mock test screens on the stand-in server's tests (the D4 test: a listening and a reading section). */
@RunWith(RobolectricTestRunner::class)
class MockTestTest {
    /**
     * A getter, so the application is fetched again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every activity opened in the current test, in opening order.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Reversed so activities are destroyed before the ones that started them.
     */
    @After
    fun close() = opened.reversed().forEach { it.pause().stop().destroy() }

    /**
     * setup runs the activity through create, start, resume and visible; without an intent a plain
     * one naming the type is used.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /**
     * Measures and lays out at exactly 1080×2160 so views get positions and RecyclerViews create
     * their rows.
     */
    private fun View.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2160)
    }

    /** The activity [from] started last, checked to be [type], opened. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // peek leaves the intent in place; nextStartedActivity then consumes it, so a later call
        // sees only intents started afterwards.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // Fails if the activity started a different screen than expected.
        assertEquals(type.name, intent.component?.className)
        return open(type, intent)
    }

    private fun RecyclerView.texts(): List<String> {
        // Lays the root out first so the list binds its rows; only attached rows are read, i.e.
        // those fitting in the 2160-pixel height.
        rootView.laidOut()
        return (0 until childCount).map { i ->
            getChildAt(i).let { it.findViewById<TextView>(R.id.tvName) ?: it.findViewById(R.id.tvRankName) }.text.toString()
        }
    }

    private fun ViewPager.page(): androidx.fragment.app.Fragment {
        // The pager's fragments are taken from the adapter's list by the current index, then
        // polled until their view exists.
        val fragment = (adapter as ExamPagerAdapter).fragments[currentItem]
        waitUntil { fragment.view != null }
        return fragment
    }

    /** Chooses option [option] of item [item] of the current question page. */
    private fun ViewPager.answer(option: Int, item: Int = 0) {
        // Items are the children of lnItems and options the children of each item's lnOptions,
        // both zero-based.
        val items = (page() as QuestionFragment).requireView().findViewById<LinearLayout>(R.id.lnItems)
        (items.getChildAt(item).findViewById<ViewGroup>(R.id.lnOptions)).getChildAt(option).performClick()
    }

    /** The current question page's item numbers and the test's counter, as "Question 1 | 1/6". */
    private fun ViewPager.numbers(): String {
        val items = (page() as QuestionFragment).requireView().findViewById<LinearLayout>(R.id.lnItems)
        val counter = rootView.findViewById<TextView>(R.id.tvCounter)
        // Item numbers joined with ", ", then " | " and the counter, e.g. "Question 4, Question 5
        // | 4 - 5/6" for a page of two items.
        return (0 until items.childCount).joinToString(", ") { items.getChildAt(it).findViewById<TextView>(R.id.tvNumber).text }.plus(" | ${counter.text}")
    }

    @Test
    fun aTestIsFoundListedAndIntroduced() {
        val search = open(TestSearchActivity::class.java)
        val d4 = search.findViewById<RecyclerView>(R.id.rvD4)
        waitUntil { (d4.adapter?.itemCount ?: 0) > 0 }
        // The D4 list holds a single test.
        assertEquals(listOf("Test 1"), d4.texts())
        // The search box filters every kind's list: no D4 test is named so.
        search.findViewById<SearchView>(R.id.searchView).setQuery("Test 2", false)
        // Only the D4 container hides; the HSK container stays visible under the same query.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.containerHsk).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.containerD4).visibility)

        search.findViewById<View>(R.id.ivMoreD4).performClick()
        val list = next(search, TestListActivity::class.java)
        val pager = list.findViewById<ViewPager2>(R.id.viewPager)
        lateinit var tests: RecyclerView
        // Polls until the first page's rvTests has one row, keeping that list in tests.
        waitUntil { list.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rvTests)?.also { tests = it }?.adapter?.itemCount == 1 }
        assertEquals(1, pager.adapter?.itemCount)
        // Called for its layout, so row 0 exists before it is clicked.
        tests.texts()
        tests.getChildAt(0).performClick()

        val intro = next(list, TestIntroActivity::class.java)
        val table = intro.findViewById<LinearLayout>(R.id.sectionsContainer)
        waitUntil { table.childCount == 2 }
        // The intro totals 3 points and 15 minutes over its two sections.
        assertTrue(intro.findViewById<TextView>(R.id.scoreText).text.endsWith(": 3"))
        assertTrue(intro.findViewById<TextView>(R.id.timeText).text.endsWith(": 15'"))
    }

    @Test
    fun aLevelWithNoTestsKeepsItsLevelTabsSoAnotherCanBeChosen() {
        val search = open(TestSearchActivity::class.java)
        val hsk = search.findViewById<RecyclerView>(R.id.rvHsk)
        waitUntil { (hsk.adapter?.itemCount ?: 0) > 0 }
        // HSK 3 has no test on the stand-in server: its list hides, the level tabs stay.
        val tabs = search.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabHsk)
        // Tab indexes are zero-based, so index 2 is the third level tab.
        tabs.getTabAt(2)!!.select()
        assertEquals(View.GONE, hsk.visibility)
        assertTrue(tabs.isShown)
    }

    @Test
    fun aTestIsAnsweredSectionBySectionScoredExplainedAndRanked() {
        // The signed-in user's username is looked for in the ranking at the end.
        val user = ServerAccount.signInNewUser(app)
        val intro = open(TestIntroActivity::class.java, Intent(app, TestIntroActivity::class.java)
            .putExtra("TEST_ID", 5).putExtra("TEST_TYPE", "D4").putExtra("TEST_NAME", "D4 - Test 1").putExtra("TEST_LEVEL", 0))
        waitUntil { intro.findViewById<LinearLayout>(R.id.sectionsContainer).childCount == 2 }
        intro.findViewById<View>(R.id.tvStart).performClick()
        val test = next(intro, TestQuestionActivity::class.java)
        val pager = test.findViewById<ViewPager>(R.id.viewPager)

        // The listening section's intro, then its one question: its right answer moves on to the
        // reading section's intro.
        waitUntil { pager.adapter != null }
        (pager.page() as SectionIntroFragment).requireView().findViewById<View>(R.id.btnNext).performClick()
        // Polls until the section intro at position 0 has been replaced by the question.
        waitUntil { (pager.adapter as ExamPagerAdapter).fragments.first() is QuestionFragment }
        pager.answer(0)
        // The right answer moves the pager to position 1, the reading section's intro.
        waitUntil { pager.currentItem == 1 }
        (pager.page() as SectionIntroFragment).requireView().findViewById<View>(R.id.btnNext).performClick()
        // The reading section has two pages, both questions.
        waitUntil { (pager.adapter as ExamPagerAdapter).count == 2 && pager.page() is QuestionFragment }
        pager.answer(0)
        waitUntil { pager.currentItem == 1 }
        // Option 1 on the second reading question, the one the explanation later shows as wrong.
        pager.answer(1)
        // After the last question the answer sheet opens; it submits the test.
        val sheet = { test.supportFragmentManager.findFragmentByTag(QuizNavigationBottomSheet.TAG)?.view }
        waitUntil { sheet() != null }
        sheet()!!.findViewById<View>(R.id.btnSubmit).performClick()

        // Two of three right at five points each: 10 of 15, a pass (three fifths).
        val results = next(test, TestResultsActivity::class.java)
        // Two right answers at five points each give 10.00 of 15; 10 / 15 = 0.667 is shown as 67%.
        assertEquals("10.00", results.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals("67%", results.findViewById<TextView>(R.id.tvPercent).text.toString())
        assertEquals(app.getString(R.string.mt_status_pass), results.findViewById<TextView>(R.id.tvStatus).text.toString())

        // The explanation marks the answers and explains the wrong one.
        results.findViewById<View>(R.id.btnClose).performClick()
        val explain = next(results, TestExplainActivity::class.java)
        val pages = explain.findViewById<ViewPager>(R.id.viewPager)
        // Three question pages in all: one listening and two reading.
        waitUntil { pages.adapter?.count == 3 }
        // Index 2 is the last reading question, answered with option 1.
        pages.currentItem = 2
        val explained = pages.page().requireView()
        assertEquals(View.VISIBLE, explained.findViewById<View>(R.id.tvExplain).visibility)

        // The result is ranked among the kind's takers.
        val rank = open(TestRankActivity::class.java)
        rank.setType("D4")
        val rankPages = rank.findViewById<ViewPager2>(R.id.viewPager)
        // Finds the rank fragment whose "type" argument is "D4" and returns its list, or null
        // while it is not created.
        val ranked = { rank.supportFragmentManager.fragments.firstOrNull { it.arguments?.getString("type") == "D4" }?.view?.findViewById<RecyclerView>(R.id.rvRank) }
        // The decor view is laid out on each poll so the rank list creates its rows.
        waitUntil { rank.window.decorView.laidOut(); (ranked()?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, rankPages.adapter?.itemCount)
        assertTrue(ranked()!!.texts().any { it.endsWith(user.getString("username")) })
    }

    /**
     * The results of test [id] as its intro names it ([type], [level], "Test 1"): its first [right]
     * items of choices answered right (HSK 1 - Test 1: four of five), the others wrong, and its
     * written item, which has no key, answered.
     */
    private fun hskResultsWithAWrittenAnswer(right: Int = 4, id: Int = 1, type: String = "HSK", level: Int = 1): TestResultsActivity {
        // runBlocking on the IO dispatcher blocks the test thread while the exam is fetched; type,
        // level and name set here form the results title.
        val exam = runBlocking(Dispatchers.IO) { MockTestClient.exam(id, "en", null) }.apply { setType(type); setLevel(level); setName("Test 1") }
        // Items without answers get a typed text; the others get the key when their index is below
        // right, else 1 - key (key 0 gives 1, key 1 gives 0). The index counts every item,
        // including the written one.
        exam.answerItems().forEachIndexed { i, it -> if (it.answers.isEmpty()) it.userText = "你好！" else it.chosen = if (i < right) it.correctIndex() else 1 - it.correctIndex() }
        // Graded before the intent is built, so the results screen receives the score.
        exam.grade()
        // Laid out so the geometry asserted by the tests below is in place.
        return open(TestResultsActivity::class.java, TestResultsActivity.createIntent(app, exam)).also { it.window.decorView.laidOut() }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aWrittenAnswerWithNoKeyScoresNothingAndIsBeingGraded() {
        val results = hskResultsWithAWrittenAnswer()
        // Four right items give 40.00, i.e. ten points each; the written answer adds nothing.
        assertEquals("40.00", results.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals("HSK 1 - Test 1", results.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The writing section: neither right nor wrong; its item is being graded.
        val writing = results.findViewById<LinearLayout>(R.id.lnDetailAnalytics).getChildAt(2) as LinearLayout
        val card = writing.getChildAt(0) as DetailCardView
        // Children 1 and 2 of the card are the correct and wrong counts, both zero here.
        assertEquals(listOf(app.getString(R.string.mt_correct, 0), app.getString(R.string.mt_wrong, 0)),
            (1..2).map { (card.getChildAt(it) as TextView).text.toString() })
        // The click expands the card, adding the item row read next as the section's child 1.
        card.performClick()
        // It is numbered as in the test (5), and the answer sheet does not draw it as a wrong one.
        assertEquals(app.getString(R.string.mt_question_no, "5") + ": " + app.getString(R.string.being_graded),
            (writing.getChildAt(1) as QuestionItemView).text.toString())
        // findViewsWithText matches by substring, so the exact "5" is picked out below.
        val sheet = ArrayList<View>().also { results.findViewById<View>(R.id.viewQuestions).findViewsWithText(it, "5", View.FIND_VIEWS_WITH_TEXT) }
        // The written item's button on the sheet is activated.
        assertTrue(sheet.single { (it as TextView).text.toString() == "5" }.isActivated)
    }

    @Test
    fun threeFifthsOfThePointsPass() {
        val results = hskResultsWithAWrittenAnswer(right = 3)
        // Three right items give 30.00, which still passes: three fifths of the points is enough.
        assertEquals("30.00", results.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals(app.getString(R.string.mt_status_pass), results.findViewById<TextView>(R.id.tvStatus).text.toString())
    }

    @Test
    fun aResultIsTitledByItsLevelAsTheListNamesItAndNumbersItsItemsAsTheTestDoes() {
        // HSKK with level 32 is titled "HSKK 1".
        assertEquals("HSKK 1 - Test 1", hskResultsWithAWrittenAnswer(id = 6, type = "HSKK", level = 32).findViewById<TextView>(R.id.tvTitle).text.toString())
        val results = hskResultsWithAWrittenAnswer(id = 4, type = "TOCFL", level = 7)
        // TOCFL with level 7 is titled "TOCFL Novice".
        assertEquals("TOCFL Novice - Test 1", results.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The reading section (a passage of two items among them) and the writing section.
        val sections = results.findViewById<LinearLayout>(R.id.lnDetailAnalytics)
        // For sections 1 and 2, children after the card are item rows; the label is the text
        // before ":".
        val numbers = (1..2).map { s -> (sections.getChildAt(s) as LinearLayout).let { box ->
            (1 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString().substringBefore(":") } } }
        // Reading is numbered 2 to 5 and writing 6, continuing from the listening item 1.
        assertEquals(listOf(listOf(2, 3, 4, 5), listOf(6)).map { it.map { n -> app.getString(R.string.mt_question_no, "$n") } }, numbers)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theAnswerSheetsButtonsStandSideBySideOnAPhone() {
        val sheet = hskResultsWithAWrittenAnswer().findViewById<View>(R.id.viewQuestions)
        // The reading section's row: its items 2, 3 and 4.
        val found = ArrayList<View>().also { sheet.findViewsWithText(it, "3", View.FIND_VIEWS_WITH_TEXT) }
        // The parent of the button reading exactly "3" is its section's row.
        val row = found.first { (it as TextView).text.toString() == "3" }.parent as LinearLayout
        val buttons = (0 until row.childCount).map { row.getChildAt(it) }
        assertEquals(listOf("2", "3", "4"), buttons.map { (it as TextView).text.toString() })
        // Each button ends at or before the next one's left edge, so none overlap.
        buttons.zipWithNext().forEach { (a, b) -> assertTrue(a.right <= b.left) }
        assertTrue(buttons.last().right <= row.width && buttons.first().width > 0)
        // Their fill stands out from the section's box.
        val box = (row.parent as View).background as GradientDrawable
        // background.current is the drawable for the button's present state; its fill colour must
        // differ from the box's.
        assertTrue(buttons.all { (it.background.current as GradientDrawable).color?.defaultColor != box.color?.defaultColor })
    }

    @Test
    fun aTestNumbersItsQuestionsFromOneAGroupedOneAsARange() {
        ServerAccount.signInNewUser(app)
        val intro = open(TestIntroActivity::class.java, Intent(app, TestIntroActivity::class.java)
            .putExtra("TEST_ID", 4).putExtra("TEST_TYPE", "TOCFL").putExtra("TEST_NAME", "TOCFL A1 - Test 1").putExtra("TEST_LEVEL", 7))
        // The TOCFL test has three sections: listening, reading and writing.
        waitUntil { intro.findViewById<LinearLayout>(R.id.sectionsContainer).childCount == 3 }
        intro.findViewById<View>(R.id.tvStart).performClick()
        val pager = next(intro, TestQuestionActivity::class.java).findViewById<ViewPager>(R.id.viewPager)
        val shown = mutableListOf<String>()
        // Each section opens on its intro, its pages follow: listening has one question, reading
        // two and a passage of two items, writing one.
        for ((section, pages) in listOf(1, 3, 1).withIndex()) {
            waitUntil { pager.adapter != null && pager.page() is SectionIntroFragment }
            (pager.page() as SectionIntroFragment).requireView().findViewById<View>(R.id.btnNext).performClick()
            // Sections 0 and 1 show one extra page after their questions, as the D4 test shows the
            // next section's intro after its last answer; writing, the last section, has none: 2,
            // 4 and 1 pages.
            val count = pages + if (section < 2) 1 else 0
            waitUntil { (pager.adapter as ExamPagerAdapter).count == count && pager.page() is QuestionFragment }
            // The pager is expected to move to each next question page by itself after its
            // answers.
            for (i in 0 until pages) {
                waitUntil { pager.currentItem == i }
                shown += pager.numbers()
                // Each item's first option; the written answer is left.
                val items = (pager.page() as QuestionFragment).question()!!.options.size
                // At least item 0 is answered; a passage of two items gets option 0 on both.
                // Writing pages are left unanswered.
                if (section < 2) (0 until maxOf(items, 1)).forEach { pager.answer(0, it) }
            }
        }
        assertEquals(listOf("Question 1 | 1/6", "Question 2 | 2/6", "Question 3 | 3/6",
            "Question 4, Question 5 | 4 - 5/6", "Question 6 | 6/6"), shown)
    }

    @Test
    fun aPremiumTestStaysClosedToAFreeUser() {
        ServerAccount.signInNewUser(app)
        val intro = open(TestIntroActivity::class.java, Intent(app, TestIntroActivity::class.java)
            .putExtra("TEST_ID", 2).putExtra("TEST_TYPE", "HSK").putExtra("TEST_NAME", "HSK 1 - Test 2").putExtra("TEST_LEVEL", 1))
        // A premium test for a free user shows its image and placeholder, hides the bottom bar and
        // lists no sections.
        val placeholder = intro.findViewById<View>(R.id.placeholder)
        waitUntil { intro.findViewById<View>(R.id.image).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals(View.GONE, intro.findViewById<View>(R.id.bottomLayout).visibility)
        assertEquals(0, intro.findViewById<LinearLayout>(R.id.sectionsContainer).childCount)
    }

    @Test
    fun aTestLeftUnfinishedIsContinuedFromItsIntro() {
        ServerAccount.signInNewUser(app)
        val extras = Intent(app, TestIntroActivity::class.java)
            .putExtra("TEST_ID", 5).putExtra("TEST_TYPE", "D4").putExtra("TEST_NAME", "D4 - Test 1").putExtra("TEST_LEVEL", 0)
        // A copy of the same extras, so both opens of the intro name test 5.
        val intro = open(TestIntroActivity::class.java, Intent(extras))
        waitUntil { intro.findViewById<LinearLayout>(R.id.sectionsContainer).childCount == 2 }
        intro.findViewById<View>(R.id.tvStart).performClick()
        val test = next(intro, TestQuestionActivity::class.java)
        val pager = test.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { pager.adapter != null }
        (pager.page() as SectionIntroFragment).requireView().findViewById<View>(R.id.btnNext).performClick()
        waitUntil { (pager.adapter as ExamPagerAdapter).fragments.first() is QuestionFragment }
        // One of the test's three items answered.
        pager.answer(0)
        // Back keeps the attempt: one item of three answered.
        test.onBackPressed()
        val again = open(TestIntroActivity::class.java, Intent(extras))
        val start = again.findViewById<TextView>(R.id.tvStart)
        // One of three answered shows as 33%; the intro then offers to restart.
        waitUntil { start.text.endsWith("(33%)") }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tvRestart).visibility)
        again.findViewById<View>(R.id.tvRestart).performClick()
        // Restarting drops the attempt and hides the restart button.
        waitUntil { again.findViewById<View>(R.id.tvRestart).visibility == View.GONE }
    }

    @Test
    fun theHomeTestCardShowsTheServersRankingPerKind() {
        val user = ServerAccount.signInNewUser(app)
        // Records a score of 20 on exam 6, which the results test above titles as HSKK, so the
        // user appears in the HSKK ranking.
        ServerAccount.call("POST", "api/hsk/history", org.json.JSONObject().put("exam_id", 6).put("score", 20)
            .put("part_listen", "[]").put("part_read", "[]").put("part_write", "[]").put("timestamp", 1735725600), user.getString("token"))
        val main = startOnHome()
        // single fails unless exactly one home card is the test card.
        val card = main.homeCards().filterIsInstance<ViewTestHome>().single()
        // Polls until the card holds the server's ranking.
        waitUntil { card.ranking != null }
        assertEquals(View.VISIBLE, card.visibility)
        // The HSKK tab lists the user's result.
        card.findViewById<RadioGroupTestHome>(R.id.radio_group_test).findViewById<android.widget.RadioButton>(R.id.switch_hskk).performClick()
        val rows = card.findViewById<RecyclerView>(R.id.rv_test_rank)
        // The username is matched at the end of a row's text.
        assertTrue(rows.texts().any { it.endsWith(user.getString("username")) })
    }

    @Test
    fun theTipsShowTheLevelAsked() {
        val tips = open(TestTipsActivity::class.java, Intent(app, TestTipsActivity::class.java).putExtra("TIPS_LEVEL", "HSK 5"))
        val pager = tips.findViewById<ViewPager2>(R.id.viewPager)
        // "HSK 5" opens the pager at index 2, the third page.
        assertEquals(2, pager.currentItem)
        lateinit var text: TextView
        // Polls for a resumed fragment showing tvTips, keeping that view in text.
        waitUntil { tips.supportFragmentManager.fragments.any { f -> f.isResumed && f.view?.findViewById<TextView>(R.id.tvTips)?.also { text = it } != null } }
        assertTrue(text.text.contains("essay"))
    }
}
