/*
 * Robolectric tests of the HSK exam screens against exam data fetched through ServerAccount. They
 * cover the introduction, taking an exam in DoExamActivity, its answer sheet and submission, the
 * result and explanation screens, scoring against a pass mark, the history kept in
 * HistorySQLiteDatabase, and the package list. Several tests put an HSKExam into HSKViewModel
 * through a bare AppCompatActivity owner and then open the screen that reads it. Every activity a
 * test builds is recorded in opened, so close can tear all of them down after the test. runUntil
 * advances the main looper's clock in small steps while other threads work, and fails after
 * fifteen seconds.
 */
package com.belmevex.zendevo.hsk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.hsk.DoExamActivity
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.activity.hsk.IntroHSKActivity
import com.belmevex.zendevo.activity.hsk.ResultHSKExamActivity
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.adapter.hsk_exam.HSKUserAnswerAdapter
import com.belmevex.zendevo.adapter.hsk_exam.HSKPackageAdapter
import com.belmevex.zendevo.adapter.hsk_exam.HistoryHSKAdapter
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.hsk.QuestionFragment
import com.belmevex.zendevo.fragment.hsk.dialog.HSKExamPreviewBSDF
import com.belmevex.zendevo.fragment.hsk.dialog.HSKHistoryBSDF
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.view.custom.MyRecyclerView
import com.belmevex.zendevo.viewmodel.HSKViewModel
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.junit.After
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.json.JSONArray
import org.json.JSONObject
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HSKExamTest {
    /**
     * A getter, so the application is fetched on each use rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers in the order the test built them. close walks this list backwards, so the
     * first-built screen, often the view-model owner, is destroyed last.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** The screens share their view models: each test's screens are closed after it. */
    @After
    fun close() {
        // A sync still on its way would post this test's history to the next test's screens.
        (opened.firstOrNull()?.get() as? ViewModelStoreOwner)?.let { HSKHistoryViewModel.getInstance(it).disposable.clear() }
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /** Lets the main looper's clock run (press animations, timers) until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        // The deadline is wall-clock time, because the condition may wait on server and database
        // work running on real threads.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the looper's clock 50 ms and sleeps 20 ms of real time, so posted
            // UI work and background threads both progress. For example, a 2-second exam timer
            // needs about forty rounds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Opens the introduction for exam id, passing level 1, the level name HSK 1 and the given exam
     * name as extras.
     */
    private fun intro(id: Int, name: String): IntroHSKActivity = open(IntroHSKActivity::class.java,
        Intent(app, IntroHSKActivity::class.java).putExtra("id", id).putExtra("hskName", "HSK 1")
            .putExtra("examName", name).putExtra("hskLevel", 1))

    /** The colour that fills [view]'s background in its present state. */
    private fun fill(view: View) = (view.background.current as GradientDrawable).color!!.defaultColor

    /** Number [n] of an answer sheet. */
    private fun number(sheet: View, n: String) =
        ArrayList<View>().also { sheet.findViewsWithText(it, n, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == n } as TextView

    /** An exam as the server gives it, its pass mark set to [passMark]. */
    private fun exam(id: Int, passMark: Float? = null): HSKExam {
        // The exam JSON comes from the server. A pass mark, when given, overwrites rank.point
        // before parsing, so the test decides where pass and fail split.
        val json = ServerAccount.call("GET", "api/hsk/exams/$id")
        passMark?.let { json.getJSONObject("rank").put("point", it.toDouble()) }
        // initData is run on the parsed exam before any test reads its skills and questions.
        return HSKExam.create(json.toString())!!.apply { initData() }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anExamIsTakenSubmittedAndKeptInHistory() {
        ServerAccount.signInNewUser(app)
        // The rows already kept for exam 1 are remembered, so the row this attempt adds can be
        // singled out at the end whatever earlier tests left behind.
        val before = HistorySQLiteDatabase.getInstance(app).handleHSKAnswer.getAllHSKHistory(1).blockingFirst()
        val intro = intro(1, "HSK 1 - Test 1")
        val table = intro.findViewById<TableLayout>(R.id.tableIntro)
        runUntil { table.childCount > 0 }
        // Listening, reading and writing, then the totals.
        assertEquals(4, table.childCount)
        intro.findViewById<TextView>(R.id.tvStart).performClick()
        runUntil { shadowOf(intro).peekNextStartedActivity() != null }
        assertEquals(DoExamActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)

        // Opened with a plain intent, like the other tests that set HSKViewModel first, so the
        // screen depends on the exam already held in the shared view model.
        val doing = open(DoExamActivity::class.java)
        val pager = doing.findViewById<ViewPager>(R.id.vpQuestion)
        val pages = (pager.adapter as MyPagerAdapter).mFragmentList
        // The listening skill's introduction comes first; its start goes to the first question.
        runUntil { pages[0].view != null }
        pages[0].requireView().findViewById<View>(R.id.tvStart).performClick()
        runUntil { pager.currentItem == 1 }
        // The answers list is the first child of the rvAnswer container, not rvAnswer itself.
        val answers = (pages[1] as QuestionFragment).requireView().findViewById<ViewGroup>(R.id.rvAnswer).getChildAt(0) as RecyclerView
        runUntil { answers.findViewHolderForAdapterPosition(0) != null }
        // "A" is the right answer of the listening question.
        answers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The chosen row's white words read on its fill.
        pngAtPhoneSize(doing.window.decorView, "hsk-chosen-answer")
        val chosen = answers.findViewHolderForAdapterPosition(0)!!.itemView
        // Activating the row switches its background to another state. fill reads that state's
        // colour and compares it with the white text colour.
        assertTrue(chosen.isActivated && fill(chosen) != app.getColor(R.color.colorTextWhite))
        // The answer sheet: its close closes it; opened again, its Submit, beside its title above the numbers, submits.
        fun answerSheet(): HSKExamPreviewBSDF {
            // Each call taps the review icon and waits until the sheet fragment has a view, then
            // returns that fragment.
            doing.findViewById<View>(R.id.imgReview).performClick()
            runUntil { doing.supportFragmentManager.fragments.any { it is HSKExamPreviewBSDF && it.view != null } }
            return doing.supportFragmentManager.fragments.first { it is HSKExamPreviewBSDF } as HSKExamPreviewBSDF
        }
        val closed = answerSheet()
        tapAtPhoneSize(closed.requireView().findViewById(R.id.imgClose), closed.requireDialog().window!!.decorView)
        // The sheet counts as closed only once its fragment has left the fragment manager; the
        // second answerSheet call then opens a fresh one.
        runUntil { doing.supportFragmentManager.fragments.none { it is HSKExamPreviewBSDF } }
        val preview = answerSheet()
        val sheet = preview.requireDialog().window!!.decorView
        val submit = preview.requireView().findViewById<TextView>(R.id.tvSubmit)
        val numbers = preview.requireView().findViewById<View>(R.id.hskPreview)
        assertEquals(app.getString(R.string.mt_submit), submit.text.toString())
        val first = number(numbers, "1")
        assertTrue(drawnAtPhoneSize(sheet, first) && drawnAtPhoneSize(sheet, R.id.tvToolbar) && first.isActivated)
        // Submit must sit wholly above the numbers: its y in the window plus its height may not
        // exceed the numbers' y in the window.
        assertTrue(IntArray(2).also(submit::getLocationInWindow)[1] + submit.height <= IntArray(2).also(numbers::getLocationInWindow)[1])
        // A full 1080 by 2160 image of the sheet is written under target for people to look at;
        // the test never reads it back.
        java.io.File("target/hsk-answer-sheet.png").outputStream().use {
            Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { png -> sheet.draw(Canvas(png)) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        tapAtPhoneSize(submit, sheet)
        runUntil { shadowOf(doing).peekNextStartedActivity() != null }
        val resultIntent = shadowOf(doing).nextStartedActivity
        assertEquals(ResultHSKExamActivity::class.java.name, resultIntent.component?.className)
        // The result's answer sheet: the right number's white label on a fill of its own, apart from the wrong ones.
        val result = open(ResultHSKExamActivity::class.java, resultIntent)
        val marks = result.findViewById<View>(R.id.hskPreview)
        val right = number(marks, "1")
        // Scrolled down to it, as a user would.
        drawnAtPhoneSize(result.window.decorView, marks)
        (marks.parent.parent as View).scrollTo(0, marks.top)
        pngAtPhoneSize(result.window.decorView, "hsk-result-answer-sheet")
        // Only question 1 was answered, so number 2 is a wrong one. The right number's fill must
        // differ both from that wrong fill and from its own text colour.
        assertTrue(right.isShown && fill(right) != fill(number(marks, "2")) && fill(right) != right.currentTextColor)

        // Removing the earlier rows leaves only this attempt's row. One right answer at ten points
        // gives the single score of 10.
        val kept = HistorySQLiteDatabase.getInstance(app).handleHSKAnswer.getAllHSKHistory(1).blockingFirst() - before.toSet()
        assertEquals(listOf(10f), kept.map { it.score })
    }

    @Test
    fun whenTheTimeIsUpTheExamIsSubmitted() {
        // The remaining time and the original time are both set to two seconds, so the countdown
        // ends within a few runUntil rounds.
        val exam = exam(3).apply { totalTime = 2_000L; orgTotalTime = 2_000L }
        // A bare AppCompatActivity is used only as the owner passed to HSKViewModel.getInstance.
        val owner = open(AppCompatActivity::class.java)
        HSKViewModel.getInstance(owner).getHskExamData().value = exam
        val doing = open(DoExamActivity::class.java)
        runUntil { shadowOf(doing).peekNextStartedActivity() != null }
        assertEquals(ResultHSKExamActivity::class.java.name, shadowOf(doing).nextStartedActivity.component?.className)
        // The timer ran down to 0. The exam was then submitted on its own, both opening the result
        // and adding a history row for exam 3.
        assertEquals(0L, exam.totalTime)
        assertTrue(HistorySQLiteDatabase.getInstance(app).handleHSKAnswer.getAllHSKHistory(3).blockingFirst().isNotEmpty())
    }

    @Test
    fun scoringAndThePassMark() {
        val owner = open(AppCompatActivity::class.java)
        // Stores the exam's current picks on it, hands it to the view model and opens the result
        // in review mode. Returns the pass or fail label shown there.
        fun mark(exam: HSKExam): String {
            exam.applyHSKAnswer(HSKAnswer.create(exam, false))
            HSKViewModel.getInstance(owner).getHskExamData().value = exam
            val result = open(ResultHSKExamActivity::class.java,
                Intent(app, ResultHSKExamActivity::class.java).putExtra("isReview", true))
            return result.findViewById<TextView>(R.id.tvMarkResult).text.toString()
        }
        val exam = exam(1, passMark = 30f)
        // Only questions with more than one answer are used, so a right row and a wrong row can
        // both be picked.
        val chosen = exam.skills.flatMap { it.parts }.flatMap { it.questions }.filter { it.answers.size > 1 }
        // As an answer row is picked on the screen.
        fun pick(q: HSKExam.Questions, right: Boolean) {
            // chosenPosition is the first answer whose isAnswer flag matches the wanted outcome.
            // userAnswer takes that answer's textAnswer, or its content when textAnswer is null.
            q.chosenPosition = q.answers.indexOfFirst { (it.isAnswer == 1) == right }
            q.userAnswer = q.answers[q.chosenPosition!!].let { it.textAnswer ?: it.content }
        }
        // Two right answers at ten points each, one wrong.
        chosen.take(3).forEachIndexed { i, q -> pick(q, i < 2) }
        assertEquals(2, exam.getAmountCorrectAnswers())
        assertEquals(20f, HSKAnswer.create(exam, false).score)
        // Two right answers give 20, below the mark of 30, so the result reads failed.
        assertEquals(app.getString(R.string.failed), mark(exam))
        // A third right answer reaches the pass mark.
        pick(chosen[2], true)
        // Flipping the third pick to right gives 30, equal to the mark. The passed label below
        // shows that reaching the mark exactly counts as a pass.
        assertEquals(30f, HSKAnswer.create(exam, false).score)
        assertEquals(app.getString(R.string.passed), mark(exam))
    }

    @Test
    fun anExamRecreatedOnItsIntroductionStillShowsTheSkillAndGoesOnToItsQuestion() {
        val owner = open(AppCompatActivity::class.java)
        HSKViewModel.getInstance(owner).getHskExamData().value = exam(1)
        // The controller is built by hand so it can be recreated, as on a configuration change,
        // and is still recorded for close.
        val screen = Robolectric.buildActivity(DoExamActivity::class.java).setup().also { opened.add(it) }
        val doing = screen.recreate().get()
        val pager = doing.findViewById<ViewPager>(R.id.vpQuestion)
        runUntil { pager.childCount > 0 }
        // The page the pager shows first: the listening skill's introduction.
        val intro = (pager.adapter as MyPagerAdapter).instantiateItem(pager, 0) as Fragment
        runUntil { intro.view != null }
        assertTrue(intro.requireView().findViewById<TableLayout>(R.id.tableIntro).childCount > 0)
        intro.requireView().findViewById<View>(R.id.tvStart).performClick()
        runUntil { pager.currentItem == 1 }
    }

    @Test
    fun aWritingQuestionIsAnsweredInItsField() {
        val exam = exam(1)
        val owner = open(AppCompatActivity::class.java)
        HSKViewModel.getInstance(owner).getHskExamData().value = exam
        val doing = open(DoExamActivity::class.java)
        val pager = doing.findViewById<ViewPager>(R.id.vpQuestion)
        val pages = (pager.adapter as MyPagerAdapter).mFragmentList
        // The writing question is the last page.
        pager.currentItem = pages.lastIndex
        runUntil { pages.last().view != null }
        val field = pages.last().requireView().findViewById<TextView>(R.id.edtMicDraf)
        assertEquals(View.VISIBLE, field.visibility)
        field.text = "你好，老师"
        // Only setting the field's text, with no submit, must be enough for HSKAnswer.create to
        // pick up the writing answer.
        assertTrue("你好，老师" in HSKAnswer.create(exam, false).partWrite)
    }

    @Test
    fun aPackagesResultIsMarkedByItsExamsPassMark() {
        val owner = open(AppCompatActivity::class.java)
        // The packages reply is keyed by level as a string, and the first package of key 1 is
        // used.
        val served = ServerAccount.call("GET", "api/hsk/packages").getJSONArray("1").getJSONObject(0)
        val answer = HSKAnswer(0, 1, 30f, "[]", "[]", "[]", "", 0L)
        // The answers map gives exam 1 the stored 30-point answer.
        val adapter = HSKPackageAdapter(owner, kotlinx.coroutines.MainScope(), 1, hashMapOf(1 to answer), owner.supportFragmentManager, "HSK 1")
        val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(owner), 0)
        // The holder is bound directly, without a RecyclerView. The label depends on the served
        // exam's own pass mark, since no mark is overridden here.
        adapter.bindView(holder, 0, 0, HSKPackage.create(served.toString()))
        assertEquals(app.getString(R.string.passed), holder.tvProgress.text.toString())
    }

    @Test
    fun aPremiumExamStaysLockedForAFreeUser() {
        ServerAccount.signInNewUser(app)
        val intro = intro(2, "HSK 1 - Test 2")
        val action = intro.findViewById<View>(R.id.tvPlaceHolderAction)
        // For the new user, exam 2 shows the placeholder action instead of Start, and its table
        // stays empty.
        runUntil { action.visibility == View.VISIBLE }
        assertEquals(View.GONE, intro.findViewById<View>(R.id.tvStart).visibility)
        assertEquals(0, intro.findViewById<TableLayout>(R.id.tableIntro).childCount)
    }

    /** An attempt in progress is offered to continue or to start again; starting again deletes it and the exam starts anew. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anExamInProgressIsStartedAgainFromItsIntroduction() {
        ServerAccount.signInNewUser(app)
        // A saved attempt made with true is stored for exam 1 before the introduction opens.
        // blockingFirst waits for the write to finish.
        HistorySQLiteDatabase.getInstance(app).handleHSKAnswer.insertOrUpdateHSKExam(HSKAnswer.create(exam(1), true)).blockingFirst()
        val intro = intro(1, "HSK 1 - Test 1")
        val redo = intro.findViewById<TextView>(R.id.tvRework)
        val start = intro.findViewById<TextView>(R.id.tvStart)
        // The test waits until both the redo button is shown and Start carries the continue text.
        runUntil { redo.isShown && start.text.startsWith(app.getString(R.string.contiute)) }
        val root = intro.window.decorView
        drawnAtPhoneSize(root, root)
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/hsk-intro-in-progress.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(app.getString(R.string.hsk_redo), redo.text.toString())
        tapAtPhoneSize(redo)
        // After redo, the button hides and Start goes back to the plain start text, and Start then
        // opens the exam.
        runUntil { !redo.isShown && start.text == app.getString(R.string.start) }
        start.performClick()
        runUntil { shadowOf(intro).peekNextStartedActivity() != null }
    }

    /** The result's buttons read what they open: the wrong answers' explanations. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theResultsButtonOpensTheWrongAnswersExplained() {
        val owner = open(AppCompatActivity::class.java)
        // The exam gets its current, unpicked answers applied before the result opens in review
        // mode.
        HSKViewModel.getInstance(owner).getHskExamData().value = exam(1).apply { applyHSKAnswer(HSKAnswer.create(this, false)) }
        val result = open(ResultHSKExamActivity::class.java, Intent(app, ResultHSKExamActivity::class.java).putExtra("isReview", true))
        val wrong = result.findViewById<TextView>(R.id.tvExplainWrong)
        assertEquals(app.getString(R.string.hsk_explain_wrong), wrong.text.toString())
        tapAtPhoneSize(wrong)
        runUntil { shadowOf(result).peekNextStartedActivity() != null }
        // The explanation screen is asked for the wrong answers only, through the justWrong extra.
        assertTrue(shadowOf(result).nextStartedActivity.getBooleanExtra("justWrong", false))
    }

    /** [token]'s result on exam 1, as the app sends it: [writing] is the answer to the writing question. */
    private fun sendResult(token: String, score: Float, writing: String) = ServerAccount.call("POST", "api/hsk/history",
        JSONObject().put("exam_id", 1).put("score", score.toDouble()).put("part_listen", "[]").put("part_read", "[]")
            .put("part_write", JSONArray().put(JSONObject().put("question_id", 160).put("answer", writing)).toString())
            .put("created_at", "01/01/2025 10:00:00").put("timestamp", 1735725600).put("process", 0), token)

    @Test
    fun theIntroductionShowsTheLevelsRankingAndTheUsersHistory() {
        val user = ServerAccount.signInNewUser(app)
        // A 30-point result with a writing answer is posted for the new user before the
        // introduction opens. It must then show in both the ranking and the history sheet.
        sendResult(user.getString("token"), 30f, "你好")
        val intro = intro(1, "HSK 1 - Test 1")
        val ranking = intro.findViewById<RecyclerView>(R.id.rv_ranking)
        // The view model is the process's: until the server answers, it holds the ranking that an earlier screen fetched.
        runUntil { user.getString("username") in (ranking.adapter as HSKUserAnswerAdapter).getListData().map { it.user?.username } }
        // The synced attempt is listed in the history sheet.
        runUntil { intro.findViewById<TableLayout>(R.id.tableIntro).childCount > 0 }
        intro.findViewById<View>(R.id.imgHistory).performClick()
        runUntil { intro.supportFragmentManager.fragments.any { it is HSKHistoryBSDF && it.view != null } }
        val history = intro.supportFragmentManager.fragments.first { it is HSKHistoryBSDF }.requireView().findViewById<MyRecyclerView>(R.id.rvHistory)
        runUntil { (history.adapter as? HistoryHSKAdapter)?.getListData()?.any { it.score == 30f } == true }
        // At phone size the rows show under the sheet's back button, the loading placeholder gone with its text.
        val sheet = history.rootView.apply {
            // The sheet's root is measured and laid out at 1080 by 2160, so the sizes checked
            // below are real.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2160)
        }
        assertTrue(history.height > 0 && sheet.findViewById<View>(R.id.imgBack).width > 0)
        assertTrue(!sheet.findViewById<View>(R.id.tvPlaceHolder).isShown)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun resultsAreExplainedWithOtherUsersAnswers() {
        val other = ServerAccount.signInNewUser(app)
        // Another user's 10-point result, with its own writing answer, gives the explanation page
        // an answer to list.
        sendResult(other.getString("token"), 10f, "你好，朋友")
        val owner = open(AppCompatActivity::class.java)
        HSKViewModel.getInstance(owner).getHskExamData().value = exam(1)
        val explain = open(ExplainHSKExamActivity::class.java)
        val pager = explain.findViewById<ViewPager>(R.id.vpQuestion)
        // The adapter is ready once it reports five pages; index 4 is the writing question.
        runUntil { pager.adapter?.count == 5 }
        // The writing question, answered in the users' own words, is the last.
        pager.setCurrentItem(4, false)
        val page = (pager.adapter as MyPagerAdapter).mFragmentList[4] as QuestionFragment
        runUntil { page.view?.findViewById<View>(R.id.lnOtherTypeQuestion2)?.visibility == View.VISIBLE }
        val answers = page.requireView().findViewById<ViewGroup>(R.id.lnOtherTypeQuestion2).getChildAt(0) as RecyclerView
        // The other users' answers arrive from the server after the page shows.
        runUntil { (answers.adapter as? HSKUserAnswerAdapter)?.getListData()?.any { it.content == "你好，朋友" } == true }
        // At phone size the answer's row reads under the question: the user's name and words, and the score.
        pngAtPhoneSize(explain.window.decorView, "hsk-explained-writing")
        val row = answers.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(drawnAtPhoneSize(explain.window.decorView, row.findViewById(R.id.tvUsername)) && row.findViewById<View>(R.id.tvScore).width > 0)
        // The question's bottom edge must be at or above the top of the answers' container.
        assertTrue(page.requireView().findViewById<View>(R.id.tvQuestion).bottom <= (answers.parent as View).top)
    }

    @Test
    fun aHistoryWithoutListeningOrReadingPartsOpens() {
        val exam = exam(1)
        // A history row as the server keeps it, with only the writing part.
        exam.applyHSKAnswer(HSKAnswer.create(JSONObject().put("id", 1).put("exam_id", 1).put("score", 0)
            .put("part_write", JSONArray().put(JSONObject().put("question_id", 160).put("answer", "你好")).toString()).toString()))
        val questions = exam.skills.flatMap { it.parts }.flatMap { it.questions }
        assertEquals("你好", questions.single { it.id == 160 }.userAnswer)
        // Question 150 has no answer in the row, so its userAnswer reads as empty while question
        // 160 gets its writing answer.
        assertEquals("", questions.single { it.id == 150 }.userAnswer.orEmpty())
    }
}
