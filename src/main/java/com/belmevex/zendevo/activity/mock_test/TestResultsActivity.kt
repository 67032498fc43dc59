/*
 * Shows the outcome of a finished mock exam. HskViewModel reads the exam from the launching
 * intent, and each examData emission renders the score, the times, the pass or fail status,
 * per-section analytics and a question grid. ExamViewModel supplies the next story chapter and
 * arc, which set the redo button's label and decide whether tapping it returns them to the caller
 * or restarts the test. Tapping a question or the close button opens the explanation screen and
 * finishes this one. Ads load only for non-premium users and are reconsidered on profile events.
 */
package com.belmevex.zendevo.activity.mock_test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.databinding.ActivityTestResultsBinding
import com.belmevex.zendevo.view.dialog.DialogHelper
import com.belmevex.zendevo.viewmodel.mock_test.ExamViewModel
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import com.belmevex.zendevo.listener.ClickCallback
import com.belmevex.zendevo.model.HskExam
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.StoryArcList
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.extensions.putMapExtras
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel
import com.belmevex.zendevo.viewmodel.mock_test.TestTracker
import com.belmevex.zendevo.view.custom.hsk_view.DetailCardView
import com.belmevex.zendevo.view.custom.hsk_view.QuestionItemView

class TestResultsActivity :
    BaseActivity<ActivityTestResultsBinding>() {
    /**
     * Cancelled in onDestroy, so any coroutine launched on it stops with the screen.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    private val hskViewModel by viewModels<HskViewModel>()
    private val examViewModel by viewModels<ExamViewModel>()
    /**
     * Assigned in setupViews; reading it before that throws because it is lateinit.
     */
    lateinit var tracker: TestTracker

    // Question views of each section, keyed by section id and shown or hidden by its detail card
    val questionViews = HashMap<Int, List<QuestionItemView>>()
    /**
     * Holds only the section containers that bindResult added to lnDetailAnalytics, so a rebind
     * removes those and leaves the layout's other children in place.
     */
    private val sectionLayouts = mutableListOf<LinearLayout>()

    /**
     * Runs on every examData emission. A null exam only acknowledges the display. Otherwise the
     * views from the previous bind are cleared first, so repeated emissions do not stack duplicate
     * sections.
     */
    private fun bindResult(result: HskExam?) {
        if (result == null) {
            hskViewModel.onResultDisplayed()
            return
        }
        questionViews.clear()
        sectionLayouts.forEach { binding.lnDetailAnalytics.removeView(it) }
        sectionLayouts.clear()

        val title = result.levelTitle
        val name = result.name

        binding.tvTitle.text = "$title - $name"
        binding.tvTime.text = StringUtils.formatDuration(result.timeTaken ?: 0L)
        // An exam without a total score shows 100.
        binding.tvTotalScore.text = (result.totalScore ?: 100).toString()
        binding.tvScore.text = String.format("%.2f", result.score)

        // Wall-clock span from start to end, separate from timeTaken above; a missing timestamp
        // counts as 0.
        binding.tvDuration.text =
            StringUtils.formatDuration((result.endTime ?: 0L) - (result.startTime ?: 0L))

        var correct = result.score ?: 0f
        var total = result.maxScore

        // A pass score of 0 marks an ungraded exam: analytics are hidden and correct and total are
        // both set to 1, so the percent reads 100 and the progress bar is full.
        if (result.passCondition.passScore.toInt() == 0) {
            binding.lnDetailAnalytics.isVisible = false
            total = 1f
            correct = total
        } else {
            result.sections.forEachIndexed { index, exSection ->
                    val questionContainers = mutableListOf<QuestionItemView>()
                    binding.lnDetailAnalytics.createSectionLayout().also { sLayout ->
                        sectionLayouts.add(sLayout)
                        // A single-section exam passes 1 instead of index 0; with several sections
                        // the zero-based index is passed as is.
                        sLayout.createDetailCard(
                            if (result.sections.size == 1) 1 else index,
                            exSection.title ?: "",
                            exSection.correctCount,
                            exSection.wrongCount,
                        ) { isChecked, _ ->
                            questionViews[exSection.id ?: 0]?.forEach {
                                // The map is read when the card toggles, not when the card is
                                // built, so it finds the list stored after the loop. Checked shows
                                // the section's question rows and unchecked hides them.
                                it.isVisible = isChecked
                            }
                        }.also {
                            for (question in exSection.questions) {
                                // Each row starts hidden until its section card is expanded.
                                val questionView = sLayout.addQuestionItemView(
                                    question.questionId,
                                    question.userAnswer,
                                    question.result
                                ).apply { this.isVisible = false }
                                questionContainers.add(questionView)
                            }
                        }
                    }
                questionViews[exSection.id ?: 0] = questionContainers
            }
        }

        // For example, a score of 150 with maxScore 200 gives 75.
        val percent = correct * 100 / total

        // Rounds to a whole number, so 66.67 shows as "67%".
        binding.tvPercent.text = String.format("%.0f%%", percent)
        binding.progressBar.progressMax = total
        binding.progressBar.setProgressWithAnimation(correct, 500L, startDelay = 500L)
        binding.viewQuestions.showResultMode = !result.isResultHidden
        binding.viewQuestions.showExam(result, null, true) { ques ->
            openExplain(ques)
        }

        // With a pass score of 0 every result passes, and the label then reads completed instead
        // of pass.
        val isPass = (result.score ?: 0f) >= result.passCondition.passScore

        binding.tvStatus.apply {
            if (isPass) {
                text =
                    getString(
                        if (result.passCondition.passScore.toInt() == 0) R.string.mt_status_completed
                        else R.string.mt_status_pass
                    )
                setTextColor(ContextCompat.getColor(context, R.color.green_1))
                setBackgroundResource(R.drawable.bg_rectangle_e3f9d9_28)

                binding.tvPercent.setTextColor(ContextCompat.getColor(this@TestResultsActivity, R.color.green_1))
                binding.progressBar.progressBarColor =
                    ContextCompat.getColor(this@TestResultsActivity, R.color.blue_color)
            } else {
                text = getString(R.string.mt_status_fail)
                setTextColor(ContextCompat.getColor(context, R.color.red_light))
                setBackgroundResource(R.drawable.bg_rectangle_ffe0e0_28)

                binding.tvPercent.setTextColor(ContextCompat.getColor(this@TestResultsActivity, R.color.red_light))
                binding.progressBar.progressBarColor =
                    ContextCompat.getColor(this@TestResultsActivity, R.color.orange_color)
                // bindRedo and setRedoText also write this label whenever their LiveData emits, so
                // whichever write comes last is shown.
                binding.tvRedo.text = getString(R.string.retry)
            }
        }
        // Story completion is recorded only for a passed story exam that has a story argument.
        if (hskViewModel.isStoryMode && isPass) hskViewModel.storyArgument?.let {
            examViewModel.completeStory(
                it
            )
        }
        // After a passed story exam with a next chapter known, the chapter and arc go back in the
        // result intent. Because of FLAG_ACTIVITY_FORWARD_RESULT, that result reaches the screen
        // that started the exam flow. Every other case restarts the test. The screen finishes in
        // both cases.
        binding.tvRedo.setSafeClick { view ->
            Animations.clickScale(view, object : ClickCallback {
                override fun onClick() {
                    val nextChapter = examViewModel.nextChapter.value
                    if (isPass && hskViewModel.isStoryMode && nextChapter != null) {
                        val intent = Intent()
                        intent.putMapExtras(
                            mapOf(
                                "next_chapter" to nextChapter,
                                "next_arc" to examViewModel.nextArc.value
                            )
                        )
                        setResult(RESULT_OK, intent)
                    } else {
                        startTestFromResult()
                    }
                    finish()
                }
            }, 0.96f)
        }
        // Called on both the null path and the bound path, so the view model is always told the
        // result was shown.
        hskViewModel.onResultDisplayed()
    }

    /**
     * Returns silently when no exam is loaded. Story mode resets the exam and goes straight to the
     * question screen with the story arguments. Any other mode goes back to the intro screen with
     * the test's id, type, name and level.
     */
    fun startTestFromResult() {
        val testData = hskViewModel.examData.value ?: return
        if (hskViewModel.isStoryMode) {
            hskViewModel.resetExam()
            // Read again after resetExam instead of reusing testData, so the question screen gets
            // whatever examData holds after the reset.
            val exam = hskViewModel.examData.value ?: return
            startActivity(
                TestQuestionActivity.newIntent(
                    this, exam,
                    hskViewModel.isStoryMode,
                    hskViewModel.storyArgument
                )
            )
        } else {
            val intent = Intent(this, TestIntroActivity::class.java)
            intent.putExtra("TEST_ID", testData.id)
            intent.putExtra("TEST_TYPE", testData.type)
            intent.putExtra("TEST_NAME", testData.name)
            intent.putExtra("TEST_LEVEL", testData.level)
            startActivity(intent)
        }
    }

    /**
     * Closing does not just leave the screen: it opens the explanation screen for the whole exam
     * and then finishes this one.
     */
    private fun onCloseClick(view: View) {
        Animations.clickScale(view, object : ClickCallback {
            override fun onClick() {
                val testData = hskViewModel.examData.value ?: return
                startActivity(
                    TestExplainActivity.createIntent(
                        this@TestResultsActivity, testData
                    )
                )
                finish()
            }
        }, 0.96f)
    }

    private fun setupListeners() {
        binding.btnReport.setSafeClick { onReportClick(it) }
        binding.btnClose.setSafeClick { onCloseClick(it) }
    }

    /**
     * Shows the support contact dialog with only an OK button, since the second button label is
     * empty.
     */
    private fun onReportClick(view: View) {
        Animations.clickScale(view, object : ClickCallback {
            override fun onClick() {
                DialogHelper.showDialog(
                    this@TestResultsActivity,
                    getString(R.string.contact_title),
                    "Email: support@mail.example\n${getString(R.string.tel)} (+00)000 000 000",
                    getString(R.string.ok),
                    ""
                )
            }
        }, 0.96f)
    }

    private fun setupViewModel() {
        // Triggers the next-story lookup before the observers below are attached.
        examViewModel.loadNextStory()
        examViewModel.nextChapter
            .observe(this) { bindRedo(it) }
        examViewModel.nextArc
            .observe(this) { setRedoText(it) }
        hskViewModel.examData.observe(this) {
            bindResult(it)
        }
    }

    /**
     * Shows the go-ahead label when either a next chapter or a next arc exists, and the retry
     * label only when both are null.
     */
    private fun bindRedo(next: ChapterList.Chapter?) {
        binding.tvRedo.text =
            if (next == null && examViewModel.nextArc.value == null) getString(R.string.retry) else getString(
                R.string.mt_story_go_ahead_btn
            )
    }

    /**
     * Looks only at the arc, so a null arc shows retry even when a next chapter exists.
     */
    private fun setRedoText(arcStory: StoryArcList.ArcStory?) {
        binding.tvRedo.text =
            if (arcStory != null) getString(R.string.mt_story_go_ahead_btn) else getString(R.string.retry)
    }

    /**
     * Fills the base class's adsBanner and adsInterval fields. Called at setup and again when a
     * profile event reports a non-premium user.
     */
    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.layoutAdsBanner.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    companion object {
        /**
         * Packs the story flag, the exam and the story argument into the extras that
         * hskViewModel.initData reads back.
         */
        fun createIntent(context: Context, hskExam: HskExam,
                         storyMode: Boolean = false,
            storyArgument: HskViewModel.StoryArgument? = null) = Intent(
            context,
            TestResultsActivity::class.java
        ).apply {
            putMapExtras(
                mapOf(
                    "story_mode" to storyMode,
                    "exam_data" to hskExam,
                    "story_argument" to storyArgument
                )
            )
            // In story mode the result set by this screen passes through to the activity that
            // started the launching screen.
            if (storyMode) addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }
    }

    /**
     * Opens the explanation at the tapped question through the idQuestion extra, then finishes
     * this screen.
     */
    private fun openExplain(ques: HskExam.ExamQuestion) {
            val testData = hskViewModel.examData.value ?: return
            val intent =
                TestExplainActivity.createIntent(
                    this, testData
                )
            intent.putExtra("idQuestion", ques.id)
            startActivity(intent)
            finish()
    }


    override fun getViewBinding(): ActivityTestResultsBinding =
        ActivityTestResultsBinding.inflate(layoutInflater)

    override fun ActivityTestResultsBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews(this, savedInstanceState)
    }

    /**
     * initData must run before setupViewModel, because the observers bind data read from the
     * intent. Premium users return before any ads are created.
     */
    fun setupViews(binding: ActivityTestResultsBinding, savedInstanceState: Bundle?) {
        hskViewModel.initData(intent)
        tracker = TestTracker.getInstance(this)
        setupViewModel()
        setupListeners()
        if (pref?.user?.isPremium() == true) return
        initAds()
    }

    override fun onDestroy() {
        // The scope is cancelled before the base class tears down.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Builds one vertical, full-width card per section inside the receiver and returns it. With
     * the 4dp unit the card gets a 16dp top margin and 12dp bottom padding.
     */
    fun LinearLayout.createSectionLayout(): LinearLayout {
        val container = LinearLayout(context)
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        val margin = DensityUtils.dpToPx(4f, context)
        params.setMargins(0, margin * 4, 0, 0)
        container.layoutParams =
            params

        container.setBackgroundResource(R.drawable.bg_rect)
        container.setPadding(0, 0, 0, 3 * margin)
        container.orientation = LinearLayout.VERTICAL
        this.addView(container)
        return container
    }

    /**
     * Binds the row before adding it to the receiver, and returns the row so the caller can hide
     * it and keep it for toggling.
     */
    fun LinearLayout.addQuestionItemView(questionId: String, userAnswer: Int, result: Int) =
        QuestionItemView(context, null)
            .apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                bind(questionId, userAnswer, result)
            }
            .also { addView(it) }

    /**
     * The toggle callback passed here is what shows or hides the section's question rows in
     * bindResult.
     */
    fun LinearLayout.createDetailCard(
        index: Int,
        title: String,
        correct: Int,
        wrong: Int, onToggle: (Boolean, DetailCardView) -> Unit
    ) =
        DetailCardView(context, null)
            .apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                bind(
                    index,
                    title,
                    correct,
                    wrong,
                    onToggle
                )
            }
            .also { addView(it) }

    /**
     * When the profile changes, a premium user's banner is hidden. Anyone else gets fresh banner
     * and interstitial ads through initAds.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.user?.isPremium == true) adsBanner?.hideBanner()
            else initAds()
        }
    }
}
