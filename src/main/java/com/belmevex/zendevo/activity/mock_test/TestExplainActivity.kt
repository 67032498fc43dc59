/*
 * Shows a finished mock exam in explanation mode, one question per ViewPager page, and can limit
 * the pages to wrongly answered questions. initConfig reads the target question id and the
 * justWrong flag, then resets the view model from the launching intent and observes its exam data.
 * Each time exam data arrives, addSectionFragments builds pages for every section into the shared
 * lazy adapter, and the adapter is attached to the pager. Attaching the adapter fires the
 * adapter-change listener, which jumps to the target page or sets up the header for the first
 * page. After that, each page change refreshes the header and stores the position in the exam's
 * currentIndex.
 */
package com.belmevex.zendevo.activity.mock_test

import com.belmevex.zendevo.adapter.ExamPagerAdapter
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.databinding.ExplainBinding
import com.belmevex.zendevo.extensions.putExtrasFromMap
import com.belmevex.zendevo.fragment.mock_test.explain.QuestionFragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question101Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question102Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question103Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question103AltFragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question104Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question104AltFragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question106Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question106AltFragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question151Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question152Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question153Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question155Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question173Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question174Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question176Fragment
import com.belmevex.zendevo.fragment.mock_test.explain.Question201Fragment
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.model.HskExam
import com.belmevex.zendevo.model.HskExam.ExamGroup
import com.belmevex.zendevo.model.HskExam.ExamQuestion
import com.belmevex.zendevo.model.HskExam.ExamSection
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.viewmodel.mock_test.ExamSession
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel
import com.belmevex.zendevo.extensions.onClick
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.utils_helper.app.StringUtils

class TestExplainActivity : BaseActivity<ExplainBinding>() {

    companion object {
        /**
         * Only the exam goes in, under "exam_data", so a screen opened this way reads the defaults
         * idQuestion = -1 and justWrong = false; hskViewModel.reset later receives this whole
         * intent.
         */
        fun createIntent(context: Context, hskExam: HskExam): Intent {
            return Intent(context, TestExplainActivity::class.java).apply {
                putExtrasFromMap(
                    mapOf("exam_data" to hskExam)
                )
            }
        }
    }

    /**
     * Runs only the delayed scrolls of scrollToQuestion; it is not tied to the lifecycle, so
     * onDestroy cancels it by hand.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    private val hskViewModel by viewModels<HskViewModel>()
    private var examSession: ExamSession? = null
    private var hskExam: HskExam? = null
    /**
     * Each header update cancels this pending 1 s job before starting a new one, so after quick
     * page changes only the latest one runs.
     */
    private var explainJob: Job? = null
    private var scrollJob: Job? = null
    private var currentFragment: Fragment? = null

    /**
     * Counts every question visited, including those that get no page in justWrong mode.
     */
    private var itemIndex: Int = 0
    private var currentSection: ExamSection? = null
    /**
     * Running question number passed to bind: a question with n sub-questions adds n and any other
     * question adds 1.
     */
    private var questionOffset = 0
    /**
     * Page index of the question whose id is targetQuestionId; stays 0 when no question matches.
     */
    private var targetPosition = 0
    /**
     * -1 means no target unless some question really has id -1.
     */
    private var targetQuestionId = -1
    private var justWrong = false
    private val questions = arrayListOf<ExamQuestion>()

    /**
     * Created on first use and shared by every data emission and both pager listeners.
     */
    private val pagerAdapter by lazy {
        ExamPagerAdapter(supportFragmentManager)
    }

    /**
     * Given to every question fragment through setOnSelect; the Long is the delay in milliseconds
     * before scrollToQuestion moves the pager.
     */
    private val questionSelector: (Long) -> Unit = {
        scrollToQuestion(it)
    }

    override fun getViewBinding(): ExplainBinding = ExplainBinding.inflate(layoutInflater)

    /**
     * The extras are read before setupViewModel because page building reads justWrong and
     * targetQuestionId; ads are set up only for users who are not premium.
     */
    override fun ExplainBinding.initConfig(savedInstanceState: Bundle?) {
        targetQuestionId = intent.getIntExtra("idQuestion", -1)
        justWrong = intent.getBooleanExtra("justWrong", false)
        setupViewModel()
        setupViews()
        if (pref?.prefSettings?.isPremium != true) initAds()
    }

    private fun setupViews() = binding.run {
        tvTitle.text = getString(StringRes.explanation_title)

        layoutTitle.visibility = View.GONE
        // The press animation runs at scale 0.96f and then closes the screen.
        btnBack.onClick { view ->
            Animations.animateClick(view, object : DialogCallback {
                override fun execute() {
                    finish()
                }
            }, 0.96f)
        }

        // Opens the results screen for the loaded exam and closes this one; it does nothing before
        // the exam data has arrived.
        ivMenu.onClick { view ->
            Animations.animateClick(view, object : DialogCallback {
                override fun execute() {
                    hskExam?.let { hskExam ->
                        val intent =
                            TestResultsActivity.createIntent(
                                this@TestExplainActivity,
                                hskExam
                            )
                        startActivity(intent)
                        finish()
                    }
                }
            }, 0.96f)
        }

        // Keeps three pages on each side of the current page alive.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Positions outside titles are ignored; a page that is not a QuestionFragment
                // hides the header by passing -1 and nulls.
                if (position in pagerAdapter.titles.indices) {
                    val fragment = pagerAdapter.fragments[position]
                    if (fragment is QuestionFragment) {
                        updateQuestionHeader(fragment.index, fragment.section, fragment.group, fragment.question)
                    } else {
                        updateQuestionHeader(-1, null, null, null)
                    }
                    hskExam?.currentIndex = position
                    currentFragment = fragment
                }
            }
        })

        // Fires when the adapter is attached below. A target from 1 up to the last title index is
        // shown with setCurrentItem, which then triggers onPageSelected. For target 0 or an
        // out-of-range value, onPageSelected does not fire for the first page, so the header,
        // currentFragment and currentIndex are set by hand here.
        viewPager.addOnAdapterChangeListener { _, _, _ ->
            if (pagerAdapter.fragments.isNotEmpty()) {
                if (targetPosition in (1..<pagerAdapter.titles.size)) {
//                    Do somethings after pager adapter initialized
                    viewPager.setCurrentItem(targetPosition, true)
                } else {
                    pagerAdapter.fragments.first().let {
                        if (it is QuestionFragment) updateQuestionHeader(it.index, it.section, it.group, it.question)
                        currentFragment = it
                        hskExam?.currentIndex = 0
                    }
                }
            }
        }

    }

    private fun setupViewModel() {
        hskViewModel.reset(intent)
        examSession = ExamSession.from(this)
        // If examLiveData returns null, nothing is observed and the pager stays empty.
        hskViewModel.examLiveData()?.observe(this) { examData ->
            hskExam = examData

            if (examData != null) {
                examData.sections.forEach {
                    addSectionFragments(pagerAdapter, it)
                }

                binding.viewPager.adapter = pagerAdapter
            }
        }
    }

    private fun addSectionFragments(adapter: ExamPagerAdapter, section: ExamSection) {
        // After the loop in setupViewModel this holds the last section processed.
        currentSection = section

        section.groups.forEach { group ->
            group.questions.forEach { question ->
                // In justWrong mode only incorrectly answered questions get a page
                if ((justWrong && !question.isCorrect) || !justWrong) {
                    // Types 106 and 103 pick their layout in opposite ways: 106 uses the Alt
                    // fragment when splitWords finds words in the content, and 103 uses it when it
                    // finds none. 104 uses Alt when the question has options, 110 reuses
                    // Question104Fragment, 201–203 share one fragment, and unknown types get the
                    // base fragment.
                    val questionFragment = when (question.type) {
                        106 -> {
                            val splitWord = StringUtils.splitWords(question.content ?: "")
                            if (splitWord.isEmpty()) Question106Fragment() else Question106AltFragment()
                        }
                        104 -> {
                            if (question.options.isEmpty()) Question104Fragment() else Question104AltFragment()
                        }
                        103 -> {
                            val splitWord = StringUtils.splitWords(question.content ?: "")
                            if (splitWord.isNotEmpty()) Question103Fragment() else Question103AltFragment()
                        }
                        102 -> Question102Fragment()
                        101 -> Question101Fragment()
                        110 -> Question104Fragment()
                        176 -> Question176Fragment()
                        174 -> Question174Fragment()
                        173 -> Question173Fragment()
                        155 -> Question155Fragment()
                        153 -> Question153Fragment()
                        152 -> Question152Fragment()
                        151 -> Question151Fragment()
                        201, 202, 203 -> Question201Fragment()
                        else -> QuestionFragment()
                    }.apply {
                        // The section index is -1 when hskExam is null; questionOffset is the
                        // count of question numbers before this question.
                        bind(hskExam?.currentSectionIndex ?: -1, section, group, question, questionOffset)
                        setOnSelect(questionSelector)
                    }
                    adapter.addFragment(questionFragment)
                    // The index of the page just added; if several questions share the id, the
                    // last one wins.
                    if (question.id == targetQuestionId) targetPosition = adapter.fragments.size - 1
                }
                // Example: questions with 3, 0 and 2 sub-questions get offsets 0, 3 and 4. Skipped
                // questions still advance the offset, so justWrong pages keep the numbering of the
                // full exam.
                val subQuestionsSize = question.subQuestions.size.takeIf { it > 0 } ?: 1
                questionOffset += subQuestionsSize
                questions.add(question)
                // itemIndex counts every question, including those given no page in justWrong
                // mode, while targetPosition above is a page index among the added pages.
                itemIndex += 1
            }
        }
    }

    private fun updateQuestionHeader(index: Int, section: ExamSection?, group: ExamGroup?, question: ExamQuestion?) {
        // A missing question, section or group hides the header, count and menu; INVISIBLE keeps
        // their layout space.
        if (question == null || section == null || group == null) {
            binding.tvQuestionHeader.visibility = View.INVISIBLE
            binding.tvQuestionCount.visibility = View.INVISIBLE
            binding.ivMenu.visibility = View.INVISIBLE
        } else {
            binding.tvQuestionHeader.visibility = View.VISIBLE
            binding.tvQuestionCount.visibility = View.VISIBLE
            binding.ivMenu.visibility = View.VISIBLE
            // The group title is appended only when it exists, differs from the group name
            // ignoring case, and the question content still has text after HTML is stripped.
            val groupName = if (group.title != null && group.name.lowercase() != group.title?.lowercase() &&
                StringUtils.fromHtml(question.content ?: "").toString().isNotEmpty())
                "• ${group.title}"
            else ""
            val sectionName = if (section.title.orEmpty().isNotEmpty()) "${section.title} • " else ""
            binding.tvQuestionHeader.text = "$sectionName${group.name} $groupName"
            // Selection is cleared at once and set again after 1000 ms, but only once the activity
            // is resumed, so each new question restarts it.
            binding.tvQuestionHeader.isSelected = false
            explainJob?.cancel()
            explainJob = lifecycleScope.launch {
                delay(1000)
                withResumed {
                    binding.tvQuestionHeader.isSelected = true
                }
            }

            // A question with sub-items shows a range: index 4 with 3 sub-questions gives "5 - 7";
            // otherwise just "5".
            val questionCount = if (question.subItems.isNotEmpty()) {
                "${index + 1} - ${index + question.subQuestions.size}"
            } else "${index + 1}"
            val color = StringUtils.getHexColor(this, ColorRes.highlight_text)
            val totalCount = hskExam?.getTotalCount() ?: 0
            // Shows the number in bold highlight colour over the total, such as "5/40"; the total
            // is 0 when there is no exam.
            binding.tvQuestionCount.text =
                StringUtils.fromHtml("<b><font color = \"$color\">$questionCount</font></b>/$totalCount")
        }
    }

    /**
     * The target comes from the exam's start index, not the current page, and the page count is
     * read when the call is made. Example: start 2 with 10 pages moves to page 3 after `time` ms,
     * while start 9 with 10 pages does not move. A newer call cancels any scroll still pending.
     */
    private fun scrollToQuestion(time: Long) {
        val startIndex = hskExam?.getStartIndex() ?: 0
        val endIndex = pagerAdapter.count

        scrollJob?.cancel()
        scrollJob = coroutineScope.launch {
            delay(time)
            // setCurrentItem touches views, so it is switched to the main thread.
            withContext(Dispatchers.Main) {
                if (startIndex < endIndex - 1) binding.viewPager.setCurrentItem(startIndex + 1, true)
            }
        }
    }

    private fun initAds() {
        // A new banner bound to this lifecycle replaces any earlier one in adsBanner.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.adContainer, false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Stops pending scrolls, because this scope outlives the activity otherwise.
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            // After a profile change, premium users have the banner hidden and other users get it
            // set up again.
            EventType.EVENT_PROFILE -> {
                if (pref?.prefSettings?.isPremium == true) {
                    adsBanner?.hide()
                } else {
                    initAds()
                }
            }
            else -> {}
        }
    }
}
