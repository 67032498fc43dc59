/*
 * Runs a timed mock exam one section at a time inside a ViewPager whose pages are question
 * fragments. The exam arrives through hskViewModel's live data, and the observer either resumes a
 * saved page or shows a section intro page. showCurrentPage then fills a fresh ExamPagerAdapter
 * with one fragment per question, plus a trailing intro page for the next section if there is one.
 * A coroutine timer counts down both the exam's remainingSeconds and the activity's own
 * remainingSeconds, in steps of 1000 (milliseconds). When time runs out it either submits the exam
 * or jumps to that trailing intro page, and an observed submission opens the results screen.
 */
package com.belmevex.zendevo.activity.mock_test

import com.belmevex.zendevo.adapter.ExamPagerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.view.custom.HeightWrappingViewPager
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.base.getPref
import com.belmevex.zendevo.databinding.ExplainBinding
import com.belmevex.zendevo.extensions.saveTestListPosition
import com.belmevex.zendevo.di.AudioPlayerEntryPoint
import com.belmevex.zendevo.fragment.mock_test.QuizNavigationBottomSheet
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.fragment.mock_test.Part101Fragment
import com.belmevex.zendevo.fragment.mock_test.Part102Fragment
import com.belmevex.zendevo.fragment.mock_test.Part103Fragment
import com.belmevex.zendevo.fragment.mock_test.Part103TextFragment
import com.belmevex.zendevo.fragment.mock_test.Part104Fragment
import com.belmevex.zendevo.fragment.mock_test.Part106AudioFragment
import com.belmevex.zendevo.fragment.mock_test.Part106Fragment
import com.belmevex.zendevo.fragment.mock_test.Part110Fragment
import com.belmevex.zendevo.fragment.mock_test.Part151Fragment
import com.belmevex.zendevo.fragment.mock_test.Part152Fragment
import com.belmevex.zendevo.fragment.mock_test.Part153Fragment
import com.belmevex.zendevo.fragment.mock_test.Part155Fragment
import com.belmevex.zendevo.fragment.mock_test.Part173Fragment
import com.belmevex.zendevo.fragment.mock_test.Part174Fragment
import com.belmevex.zendevo.fragment.mock_test.Part176Fragment
import com.belmevex.zendevo.fragment.mock_test.Part201Fragment
import com.belmevex.zendevo.fragment.mock_test.QuestionFragment
import com.belmevex.zendevo.fragment.mock_test.SectionIntroFragment
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.model.HskExam
import com.belmevex.zendevo.model.HskExam.ExamGroup
import com.belmevex.zendevo.model.HskExam.ExamQuestion
import com.belmevex.zendevo.model.HskExam.ExamSection
import com.belmevex.zendevo.extensions.putExtrasFromMap
import com.belmevex.zendevo.viewmodel.mock_test.ExamViewModel
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel

class TestQuestionActivity : BaseActivity<ExplainBinding>(), View.OnClickListener {
    /**
     * Background scope for the countdown and the delayed auto-advance. Every UI or state change
     * inside it hops to Dispatchers.Main, and onDestroy cancels it so neither job outlives the
     * activity.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val hskViewModel: HskViewModel by viewModels()
    /**
     * Built in setupViewModel, so it is null until then. Its null checks make submit, save and
     * back handling no-ops before setup.
     */
    private var examViewModel: ExamViewModel? = null

    //data
    private var hskExam: HskExam? = null
    private var pagerAdapter: ExamPagerAdapter? = null

    companion object {
        private const val TEST_LIST_POSITION = "TEST_LIST_POSITION"

        /**
         * A testListPosition of -1 means no list position is passed, and savePreferredPosition
         * then saves nothing.
         */
        fun newIntent(
            context: Context,
            hskExam: HskExam,
            storyMode: Boolean = false,
            storyArgument: HskViewModel.StoryArgument? = null,
            testListPosition: Int = -1
        ): Intent {
            val intent = Intent(context, TestQuestionActivity::class.java)
            intent.putExtrasFromMap(
                mapOf(
                    "story_mode" to storyMode,
                    "exam_data" to hskExam,
                    "story_argument" to storyArgument
                )
            )
            intent.putExtra(TEST_LIST_POSITION, testListPosition)
            return intent
        }
    }

    /**
     * Holds questions in the same order as the question fragments in the current adapter, so an
     * index found here is also a pager page index.
     */
    private val questions: MutableList<ExamQuestion> = mutableListOf()
    private var timerJob: Job? = null
    private var nextQuestionJob: Job? = null
    private var blinkJob: Job? = null
    private var explainDialog: QuizNavigationBottomSheet? = null
    private var currentPart: ExamSection? = null
    /**
     * Time left in the current section only, counted down by 1000 per tick. It is subtracted from
     * the exam total when a section ends.
     */
    private var remainingSeconds: Long = 0
    /**
     * Stays true until the first adapter change, so the saved page is restored only once.
     */
    private var firstLoad = true
    /**
     * Minimum overscroll pull distance at the last page before the question navigator opens.
     */
    private val swipeThreshold = 0.3f
    /**
     * Given to every question fragment as its next listener. The Long is the delay before the
     * pager advances.
     */
    private val callback: (Long) -> Unit = {
        cancelNextQuestionTimer(it)
    }

    override fun getViewBinding(): ExplainBinding {
        return ExplainBinding.inflate(layoutInflater)
    }

    override fun ExplainBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews(this, savedInstanceState)
    }

    /**
     * The view model must be set up before the pager listeners so that its observers exist. Live
     * data is only delivered once the lifecycle has started.
     */
    fun setupViews(binding: ExplainBinding, savedInstanceState: Bundle?) {
        setupBlurView()
        setupViewModel()
        setupViewPager()
        bindClickListeners()
    }

    private var currentFragment: Fragment? = null

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background

        // Blurs the whole window content behind blurView and redraws it continuously. The window
        // background is used to clear each frame.
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupViewModel() {
        // These must run in this order: defaults are read from the intent before the exam view
        // model is created and observed.
        ExamViewModel.ensureReady()
        hskViewModel.loadDefaults(intent)
        examViewModel = ExamViewModel.create(this)
        // A non-null submission stamps endTime and opens the results screen with the story
        // settings. It then finishes, which also releases the audio player.
        examViewModel?.submittedLiveData?.observe(this) {
            if (it != null) {
                hskExam?.endTime = System.currentTimeMillis()
                val exam = hskViewModel.hskLiveData.value ?: return@observe
                startActivity(
                    TestResultsActivity.createIntent(
                        this,
                        exam,
                        hskViewModel.storyMode,
                        hskViewModel.storyArgument
                    )
                )
                finish()
            }
        }
        // The view model decides when leaving is allowed, for example after onExamBack. Any
        // non-null value closes the activity.
        examViewModel?.finishLiveData?.observe(this) {
            if (it != null) {
                finish()
            }
        }
        hskViewModel.hskLiveData.observe(this) {
            hskExam = it
            if (it != null) {
                // An out-of-range section index still goes through startSectionLists, which then
                // installs an adapter with no pages.
                if (it.currentSection < 0 || it.currentSection >= it.sections.size) {
                    startSectionLists()
                } else {
                    // Only a first load with a saved, non-zero page skips the intro and resumes
                    // straight into the questions. A null page, page 0 or a later emission shows
                    // the section intro instead.
                    if (it.currentQuestion != null) {
                        if (it.currentQuestion != 0) {
                            if (firstLoad) {
                                currentPart = it.sections[it.currentSection]
                                // Time left for this section: later sections keep their own durations
                                remainingSeconds = it.remainingSeconds ?: 0L
                                if (it.currentSection + 1 < it.sections.size) {
                                    for (i in it.currentSection + 1..<it.sections.size) {
                                        // For example, a total of 1_500_000 with sections 1 and 2
                                        // lasting 10 and 5 minutes leaves 1_500_000 - 600_000 -
                                        // 300_000 = 600_000 for section 0.
                                        remainingSeconds -= it.sections[i].duration * 60_000L
                                    }
                                }
                                updateTimer(remainingSeconds)
                                startNextQuestionTimer()
                                showCurrentPage()
                            } else {
                                startSectionLists()
                            }
                        } else startSectionLists()
                    } else startSectionLists()
                }
            }
            // Runs on every emission, but it only writes once because the intent extra is removed
            // after saving.
            savePreferredPosition()
        }
    }

    fun savePreferredPosition() {
        val currentPos = intent.getIntExtra(TEST_LIST_POSITION, -1)
        if (currentPos != -1) {
            hskExam?.let { hsk ->
                hsk.title?.let { t ->
                    val title = t.lowercase()
                    // The title "d4" is always stored under level 0, and other titles use the
                    // exam's level.
                    val level = if (title == "d4") 0 else hsk.level
                    getPref()?.saveTestListPosition(title, level, currentPos)
                    // Removing the extra makes later calls skip saving.
                    intent.removeExtra(TEST_LIST_POSITION)
                }
            }
        }
    }

    /**
     * Shows the intro page for the current section before its questions. The intro's next action
     * starts the timer and builds the question pages.
     */
    fun startSectionLists() {
        if (hskExam != null) {
            pagerAdapter = ExamPagerAdapter(supportFragmentManager)
            if (hskExam!!.currentSection >= 0 && hskExam!!.currentSection < hskExam!!.sections.size) {
                // On the first call remainingSeconds is still 0, so the exam total stays unchanged
                // here.
                hskExam!!.remainingSeconds =
                    hskExam!!.remainingSeconds?.minus(remainingSeconds)

                currentPart = hskExam!!.sections[hskExam!!.currentSection]
                remainingSeconds = hskExam!!.remainingSeconds ?: 0L

                if (hskExam!!.currentSection + 1 < hskExam!!.sections.size) {
                    for (i in hskExam!!.currentSection + 1..<hskExam!!.sections.size) {
                        remainingSeconds -= hskExam!!.sections[i].duration * 60_000L
                    }
                }

                updateTimer(remainingSeconds)

                // A one-section exam has no intro page, so the timer and the questions start at
                // once.
                if (hskExam!!.sections.size == 1) {
                    startNextQuestionTimer()
                    showCurrentPage()
                } else {
                    val sectionList = SectionIntroFragment.create(
                        hskExam!!.currentSection,
                        hskExam!!.sections.size
                    )
                    sectionList.onNext(currentPart!!) {
                        startNextQuestionTimer()
                        showCurrentPage()
                    }
                    // Intro pages carry no question, so the header, counter and menu are hidden.
                    setQuestionHeader(-1, null, null, null)
                    pagerAdapter?.addFragment(sectionList)
                }
            }
        }

        binding.viewPager.adapter = pagerAdapter
    }

    /**
     * Subtracting the unused time of the finished section keeps it from carrying over. For
     * example, a total of 900_000 with 300_000 left unused becomes 600_000, which is then the next
     * section's own time if it is the last one.
     */
    private fun startNextSection(hsk: HskExam) {
        hsk.currentSection = hsk.currentSection + 1
        hsk.remainingSeconds = hsk.remainingSeconds?.minus(remainingSeconds)
        if (hsk.currentSection >= 0 && hsk.currentSection < hsk.sections.size) {
            remainingSeconds = hsk.remainingSeconds ?: 0L
            if (hsk.currentSection + 1 < hsk.sections.size) {
                for (i in hsk.currentSection + 1..<hsk.sections.size) {
                    remainingSeconds -= hsk.sections[i].duration * 60_000L
                }
            }
            updateTimer(remainingSeconds)
        }
        startNextQuestionTimer()
        showCurrentPage()
    }

    /**
     * The isAdded guard stops a second bottom sheet from stacking on top of one already shown.
     */
    fun showQuestionNavigator() {
        if (explainDialog?.isAdded == true) return

        // Create and show the explain dialog
        val dialog = QuizNavigationBottomSheet()
        explainDialog = dialog
        val examViewModel = examViewModel ?: return
        dialog.show(
            hskViewModel, examViewModel,
            currentPart, supportFragmentManager
        ) { selectedQuestion ->
            if (currentPart != null) {
                // The selected question is matched by equality against the current section's
                // questions, and its index is used directly as the page. A question that is not
                // found leaves the pager where it is.
                val index = questions.indexOfFirst { it == selectedQuestion }
                if (index >= 0) {
                    binding.viewPager.currentItem = index
                }
            }
        }
    }

    /**
     * Each call replaces the adapter. The trailing intro page's next action moves on to the
     * following section.
     */
    private fun showCurrentPage() {
        val hsk = hskExam ?: return
        if (hsk.currentSection >= 0 && hsk.currentSection < hsk.sections.size) {
            val adapter = ExamPagerAdapter(supportFragmentManager)
            pagerAdapter = adapter
            buildFragments(adapter, hsk.sections[hsk.currentSection])
            val nextSection = hsk.sections.getOrNull(hsk.currentSection + 1)
            if (nextSection != null) {
                val sectionIntro = SectionIntroFragment.create(hsk.currentSection, hsk.sections.size)
                sectionIntro.onNext(nextSection) {
                    startNextSection(hsk)
                }
                pagerAdapter?.addFragment(sectionIntro)
            }
            binding.viewPager.adapter = pagerAdapter
        }
    }

    private fun setupViewPager() {
        binding.tvHeader.isSelected = true
        // Keeps up to three pages on each side alive, so nearby question fragments are not rebuilt
        // while swiping.
        binding.viewPager.offscreenPageLimit = 3

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            // currentQuestion stores the pager position, not a question number. It counts the
            // trailing intro page too, and it is what gets saved and restored.
            override fun onPageSelected(position: Int) {
                if (position >= 0 && position < (pagerAdapter?.fragments?.size ?: 0)) {
                    val page = pagerAdapter?.fragments?.get(position)
                    page?.let {
                        when (it) {
                            is QuestionFragment -> {
                                setQuestionHeader(it.sectionIndex(), it.section(), it.group(), it.question())
                            }
                            is SectionIntroFragment -> {
                                // The intro page is notified whenever it becomes the selected
                                // page.
                                it.onPageShown()
                                setQuestionHeader(-1, null, null, null)
                            }
                            else -> {
                                setQuestionHeader(-1, null, null, null)
                            }
                        }
                        hskExam?.currentQuestion = position
                        currentFragment = it
                    }
                }
            }
        })

        // Setting a new adapter triggers onPagerAdapterChanged, which either restores the saved
        // page or resets to page 0.
        binding.viewPager.addOnAdapterChangeListener { viewPager, oldAdapter, newAdapter ->
            onPagerAdapterChanged(viewPager, oldAdapter, newAdapter)
        }

        binding.viewPager.setScrollDurationFactor(0.3)
        // Overscrolling past the last question opens the question navigator
        binding.viewPager.setOverScrollListener(object :
            HeightWrappingViewPager.OverScrollListener {
            override fun onOverScrollStart(edgeEffectPullDistance: Float) {

            }

            // The navigator opens only at the last page and only if that page is a question
            // fragment. If a next section exists, the last page is its intro, so this works only
            // in the final section.
            override fun onOverScrollEnd(edgeEffectPullDistance: Float) {
                if (edgeEffectPullDistance > swipeThreshold) {
                    val current = hskExam?.currentQuestion ?: 0
                    val max = (pagerAdapter?.count ?: 0) - 1
                    if (current == max) {
                        val fragment = pagerAdapter?.getItem(current)
                        val question = (fragment as? QuestionFragment)?.question() ?: return
                        val subQuestions = question.subQuestions
                        // Every sub-question must be answered. A question without sub-questions
                        // must itself be answered.
                        if (subQuestions != null && subQuestions.any { !it.isAnswered }) return
                        if (!question.isAnswered && subQuestions.isNullOrEmpty()) return
                        showQuestionNavigator()
                    }
                }
            }
        })

        // Premium users get no banner. onEventBus adds or removes it when the profile changes.
        if (getPref()?.user?.isPremium() == true) return
        initAds()
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, this.lifecycle)
        adsBanner?.showBanner(binding.adContainer, false)
    }

    private fun onPagerAdapterChanged(
        viewPager: ViewPager,
        oldAdapter: PagerAdapter?,
        newAdapter: PagerAdapter?
    ) {
        // Ignores an empty adapter, such as the one installed for an out-of-range section.
        if (pagerAdapter?.fragments.isNullOrEmpty()) return
        val indices = pagerAdapter?.titles?.indices ?: return
        // A saved position outside the adapter's titles falls back to page 0.
        val savedPosition = hskExam?.currentQuestion?.takeIf { it in indices }
        // Restoring runs only on the first load and only for a non-zero saved page. The animated
        // jump then fires onPageSelected, which sets the header.
        if (hskExam?.currentQuestion != null && hskExam?.currentQuestion != 0 && firstLoad) {
            binding.viewPager.setCurrentItem(savedPosition ?: 0, true)
            firstLoad = false
            return
        }
        firstLoad = false
        // Setting an adapter does not fire onPageSelected for page 0, so the header and current
        // page are set here by hand.
        val fragment = pagerAdapter?.fragments?.get(0) ?: return
        if (fragment is QuestionFragment) {
            setQuestionHeader(fragment.sectionIndex(), fragment.section(), fragment.group(), fragment.question())
        }
        currentFragment = fragment
        hskExam?.currentQuestion = 0
    }

    /**
     * Also resets currentPart and the questions list, so both match the adapter being built.
     */
    private fun buildFragments(adapter: ExamPagerAdapter, section: ExamSection) {
        currentPart = section
        questions.clear()
        // Numbering continues from the questions of the previous sections
        var index = 0
        var startIndex = 0
        // For example, with sections 0 and 1 holding 40 and 30 questions, section 2 numbers from
        // startIndex 70.
        while (index < (hskExam?.currentSection ?: -1)) {
            startIndex += hskExam?.sections?.get(index)?.questionCount ?: 0
            index++
        }
        for (group in section.parts) {
            for (question in group.questions) {
                val fragment: QuestionFragment = when (question.type) {
                    // Type 106 uses the audio variant when its text contains links. Type 103 works
                    // the other way round and uses the text variant when there are none.
                    106 -> if (StringUtils.extractLinks(question.text ?: "").isEmpty()) {
                        Part106Fragment()
                    } else {
                        Part106AudioFragment()
                    }
                    110 -> Part110Fragment()
                    155 -> Part155Fragment()
                    176 -> Part176Fragment()
                    173 -> Part173Fragment()
                    174 -> Part174Fragment()
                    101 -> Part101Fragment()
                    102 -> Part102Fragment()
                    103 -> if (StringUtils.extractLinks(question.text ?: "").isNotEmpty()) {
                        Part103Fragment()
                    } else {
                        Part103TextFragment()
                    }
                    // A type 104 question with no answers is shown with the 110 layout.
                    104 -> if (question.answers.isEmpty()) Part110Fragment() else Part104Fragment()
                    151 -> Part151Fragment()
                    152 -> Part152Fragment()
                    153 -> Part153Fragment()
                    201, 202, 203 -> Part201Fragment()
                    else -> QuestionFragment()
                }
                // An exam without an id passes -1.
                fragment.setData(hskExam?.examId ?: -1, section, group, question, startIndex)
                fragment.setOnNextListener(callback)
                adapter.addFragment(fragment)
                val options = question.options
                // A question with options uses one number per option. For example, a question with
                // 5 options moves startIndex from 70 to 75.
                startIndex += if (options.isEmpty()) 1 else options.size
                questions.add(question)
            }
        }
    }

    private fun setQuestionHeader(
        questionIndex: Int,
        section: ExamSection?,
        group: ExamGroup?,
        question: ExamQuestion?
    ) {
        // Called with nulls for intro pages, which hides the header, the counter and the menu
        // button.
        if (group == null || section == null || question == null) {
            binding.tvHeader.visibility = View.INVISIBLE
            binding.tvCounter.visibility = View.INVISIBLE
            binding.ivMenu.visibility = View.INVISIBLE
            return
        } else {
            binding.tvHeader.visibility = View.VISIBLE
            binding.tvCounter.visibility = View.VISIBLE
            binding.ivMenu.visibility = View.VISIBLE
        }

        // With sub-questions the counter shows a range. For example, questionIndex 10 with 5
        // options gives "11 - 15", and otherwise it gives "11".
        val questionCounter =
            if (!question.subQuestions.isNullOrEmpty())
                "${questionIndex + 1} - ${question.options.size + questionIndex}"
            else (questionIndex + 1).toString()

        // The group title is added only when it differs from the subtitle (ignoring case) and the
        // question's text renders to something non-empty.
        val isParts = group.title?.let {
            val subtitle = group.subtitle.lowercase()
            val title = group.title?.lowercase()
            subtitle != title && StringUtils.fromHtml(question.text ?: "").toString().isNotEmpty()
        } ?: false
        val headerTitle = if (!section.title.isNullOrEmpty()) "${section.title} • " else ""
        val partTitle = if (isParts) "• ${group.title}" else ""
        val headerText = headerTitle + group.subtitle + " " + partTitle
        binding.tvHeader.text = headerText
        // The header is deselected and then selected again after one second, but only once the
        // activity is resumed. Cancelling the previous job keeps fast page changes from stacking
        // delays.
        binding.tvHeader.isSelected = false
        blinkJob?.cancel()
        blinkJob = lifecycleScope.launch {
            delay(1000)
            lifecycle.withResumed {
                binding.tvHeader.isSelected = true
            }
        }

        val color = StringUtils.getColorHex(this, R.color.primary)
        binding.tvCounter.text = StringUtils.fromHtml(
            "<b><font color = \"$color\">${questionCounter}</font></b>" +
                    "/${hskExam?.questionsCount ?: 0}"
        )

        // Swiping is locked once the section's time has run out.
        binding.viewPager.setPagingEnabled(remainingSeconds > 0L)
    }

    /**
     * Restarting cancels any running countdown first, so only one timer ever ticks. If time is
     * already 0 or less, it goes straight to the end-of-section step.
     */
    fun startNextQuestionTimer() {
        val hsk = hskExam ?: return
        timerJob?.cancel()
        timerJob = scope.launch {
            if (remainingSeconds > 0L) {
                withContext(Dispatchers.Main) {
                    updateTimer()
                }
                delay(1000)
                while (true) {
                    val timeUp = withContext(Dispatchers.Main) {
                        // Both counters are changed on the main thread so they stay in step with
                        // UI reads. The exam total is decremented even when it is null, which
                        // turns it into a negative value.
                        hsk.remainingSeconds = (hsk.remainingSeconds ?: 0L) - 1000L
                        remainingSeconds -= 1000L
                        remainingSeconds <= 0L
                    }
                    if (timeUp) break
                    withContext(Dispatchers.Main) {
                        updateTimer()
                    }
                    delay(1000)
                }
            }

            // In the last section the exam is submitted, and the view model's submitted live data
            // then opens the results. Otherwise the pager jumps to the final page, which is the
            // next section's intro, and swiping is locked.
            if (hsk.currentSection == hsk.sections.lastIndex) {
                hskExam?.let {
                    examViewModel?.submitExam(it, hskViewModel.storyArgument)
                }
            } else withContext(Dispatchers.Main) {
                val fragments = pagerAdapter?.fragments ?: return@withContext
                binding.viewPager.setCurrentItem(fragments.lastIndex, false)
                binding.viewPager.setPagingEnabled(false)
            }
        }
    }

    /**
     * The progress maximum changes only when totalTime is given, so ticks without an argument keep
     * the section's starting total as the scale.
     */
    fun updateTimer(totalTime: Long? = null) {
        binding.tvTime.text = StringUtils.formatTime(remainingSeconds).replace(" ", "")
        totalTime?.let { binding.progressBar.max = it.toInt() }
        binding.progressBar.progress = remainingSeconds.toInt()
    }

    /**
     * Despite its name, this schedules a move to the next page after the given delay and replaces
     * any pending one. The page and count are captured at call time, so a swipe in the meantime
     * does not change the target.
     */
    private fun cancelNextQuestionTimer(duration: Long) {
        val currentPage = hskExam?.currentQuestion ?: 0
        val totalPage = pagerAdapter?.count ?: 0
        // Next question
        nextQuestionJob?.cancel()
        nextQuestionJob = scope.launch {
            delay(duration)
            withContext(Dispatchers.Main) {
                if (currentPage < totalPage - 1) {
                    binding.viewPager.setCurrentItem(currentPage + 1, true)
                } else if (currentPage == totalPage - 1) {
                    // On the last page it opens the navigator instead of advancing.
                    showQuestionNavigator()
                }
            }
        }
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClick(this)
        binding.ivMenu.setOnClick(this)
    }

    /**
     * The press animation runs first, and then the action for the view's id is chosen.
     */
    override fun onClick(view: View?) {
        Animations.animateClick(view, object : DialogCallback {
            override fun execute() {
                when (view?.id) {
                    R.id.btnBack -> onBackPressed()
                    R.id.ivMenu -> {
                        showQuestionNavigator()
                    }
                }
            }
        }, 0.96f)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        releaseAudioPlayer()
        // While an exam is loaded, the view model handles leaving, and finishLiveData closes the
        // activity. The default back action runs only when no exam is loaded.
        val hsk = hskExam
        if (hsk != null) {
            examViewModel?.onExamBack(hsk)
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops the countdown and any pending auto-advance. The activity's own lifecycleScope
        // handles the header job.
        scope.cancel()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        when (event) {
            EventType.EVENT_PROFILE -> {
                if (getPref()?.user?.isPremium() == true) {
                    adsBanner?.removeBanner()
                } else {
                    initAds()
                }
            }

            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()

        // Saves progress when the screen is left with the countdown still running, but not while
        // finishing.
        if (!isFinishing && timerJob?.isActive == true) {
            hskExam?.let {
                examViewModel?.saveExam(it)
            }
        }
    }

    override fun finish() {
        // Every exit path releases the audio player, including submission and view model finishes.
        releaseAudioPlayer()
        super.finish()
    }

    private fun releaseAudioPlayer() {
        // Any failure while stopping or releasing the player is swallowed, so finishing always
        // goes on.
        try {
            val audioEntryPoint = EntryPointAccessors.fromApplication(this, AudioPlayerEntryPoint::class.java)
            val audioPlayer = audioEntryPoint.getAudioPlayer()
            audioPlayer.stop()
            audioPlayer.release()
        } catch (_: Exception) {

        }
    }
}
