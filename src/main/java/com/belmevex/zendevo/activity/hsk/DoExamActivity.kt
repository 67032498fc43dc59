/*
 * Runs one timed attempt at the exam held in HSKViewModel. setupViewModel builds the pager from
 * that exam (an intro page for each skill, then a page for each question), resumes at the saved
 * page and the saved time left, and starts the countdown. Every page change goes through
 * selectPage, which writes the position into the exam and redraws the header through the
 * QuestionFragment's setupView callback. The timer's end and the preview sheet both hand the exam
 * to HSKHistoryViewModel. Its submitLocalLiveData turning true while isSubmitted is set opens
 * ResultHSKExamActivity. The exam object is the shared state: its page, skill and time are what
 * finish saves when the attempt is not handed in.
 */
package com.belmevex.zendevo.activity.hsk

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.databinding.ActivityDoExamBinding
import com.belmevex.zendevo.fragment.hsk.IntroHSKFragment
import com.belmevex.zendevo.fragment.hsk.QuestionFragment
import com.belmevex.zendevo.fragment.hsk.dialog.HSKExamPreviewBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Taking the exam the intro started (the exam held by HSKViewModel): one page a question, the
 * time left counting down, the preview sheet to jump to a question or submit. When the time is up
 * the exam is submitted; leaving keeps the attempt in progress (answers, time left and page) in
 * history.db. A submitted exam opens its result.
 */
class DoExamActivity : BaseAppCompatActivity() {
    private lateinit var binding: ActivityDoExamBinding
    private var hskViewModel: HSKViewModel? = null
    private var hskHistoryViewModel: HSKHistoryViewModel? = null
    /**
     * The exam being taken. indexQuestions, indexSkill and totalTime are rewritten as the user
     * moves and the clock runs, so the copy that finish saves holds the current place.
     */
    private var examData: HSKExam? = null
    private var pagerAdapter: MyPagerAdapter? = null
    private var currentSkill: HSKExam.Skills? = null
    /**
     * The question page selected last. Its pauseCallback runs before another page takes over.
     */
    private var currentPage: QuestionFragment? = null
    private var timer: CountDownTimer? = null
    /**
     * Set by submit and by opening the preview. The submitLocalLiveData observer moves on to the
     * result only while this is true.
     */
    private var isSubmitted = false
    /**
     * Used only to delay the automatic move to the next page. onDestroy cancels it, so a pending
     * move never reaches a destroyed pager.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pages the system rebuilds come back without their skill, question or callbacks, so they
        // are dropped; setupViewModel builds fresh ones from the exam, which keeps its place and time.
        if (savedInstanceState != null) {
            // Each removal is committed at once, so the old pages are gone from the manager before
            // the new adapter is built. State loss is allowed because this runs while the activity
            // is still being restored.
            supportFragmentManager.fragments.forEach { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
        }
        binding = ActivityDoExamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, 0.95f)
        }
        binding.imgReview.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    showPreview()
                }
            }, 0.95f)
        }
        // Keeps three pages alive on each side of the current one, so nearby questions are not
        // rebuilt while swiping.
        binding.vpQuestion.offscreenPageLimit = 3
        // The pager keeps no state of its own, so it shows the fresh pages, not the dropped ones.
        binding.vpQuestion.isSaveEnabled = false
        binding.vpQuestion.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
        setupViewModel()
    }

    private fun setupViewModel() {
        val hskViewModel = HSKViewModel.getInstance(this).also { hskViewModel = it }
        val hskHistoryViewModel = HSKHistoryViewModel.getInstance(this).also { hskHistoryViewModel = it }
        // The view model is shared, and observe delivers its current value at once. Clearing it
        // first stops a true left by an earlier submission from opening a result, or from making
        // finish skip saving.
        hskHistoryViewModel.submitLocalLiveData.value = null
        hskHistoryViewModel.submitLocalLiveData.observe(this) {
            // Both checks are needed: a true coming from elsewhere is ignored unless this screen
            // has handed the exam in.
            if (it != true || !isSubmitted) return@observe
            startActivity(Intent(this, ResultHSKExamActivity::class.java))
            finish()
        }
        val exam = hskViewModel.getHskExamData().value
        // With no exam there is nothing to build. examData is still null here, so finish saves
        // nothing.
        if (exam == null) {
            finish()
            return
        }
        examData = exam
        val adapter = MyPagerAdapter(this, supportFragmentManager)
        pagerAdapter = adapter
        // The number of questions before the page being built, passed to attachProps. A grouped
        // question counts each of its children. For example, questions with 0, 3 and 0 children
        // get 0, 1 and 4.
        var amount = 0
        exam.skills.forEachIndexed { index, skill ->
            // Each skill opens with its introduction, which moves on to its first question.
            adapter.addFragment(IntroHSKFragment(index == 0).apply { applyProps(skill) { nextPage() } })
            for (part in skill.parts) {
                for (question in part.questions) {
                    adapter.addFragment(QuestionFragment().apply {
                        attachProps(exam.id, skill, part, question, amount)
                        onNextQuestionCallback = { nextPage() }
                    })
                    amount += if (question.children.isNullOrEmpty()) 1 else question.children.size
                }
            }
        }
        binding.vpQuestion.adapter = adapter
        // The page of a resumed attempt. A value outside the pager falls back to 0; for example,
        // 45 with 40 pages starts at 0.
        val start = (exam.indexQuestions ?: 0).takeIf { it in 0 until adapter.count } ?: 0
        // setCurrentItem(0) on a fresh pager reports no change, so page 0 is selected by hand once
        // the pager has laid out. Any other page reaches selectPage through the page listener.
        if (start == 0) binding.vpQuestion.post { selectPage(0) } else binding.vpQuestion.setCurrentItem(start, false)
        // A missing time gives 0, and a CountDownTimer of 0 ms finishes at once, so the exam is
        // submitted straight away.
        startTimer(exam.totalTime ?: 0L)
    }

    private fun selectPage(position: Int) {
        val exam = examData ?: return
        // The position is stored before the page type is checked, so leaving on an intro page
        // saves that page too.
        exam.indexQuestions = position
        currentPage?.pauseCallback()
        // Intro pages are not QuestionFragments, so they get no question header.
        val fragment = pagerAdapter?.mFragmentList?.getOrNull(position) as? QuestionFragment
        if (fragment == null) {
            binding.tvLabelQuestion.visibility = View.GONE
            binding.tvPositionQuestion.visibility = View.GONE
            return
        }
        currentPage = fragment
        fragment.setupView { index, skill, part, question ->
            currentSkill = skill
            // indexOf gives -1 for a skill that is not in the exam, and the coercion turns that
            // into 0.
            exam.indexSkill = exam.skills.indexOf(skill).coerceAtLeast(0)
            showHeader(index, skill, part, question)
        }
    }

    private fun nextPage() {
        val index = examData?.indexQuestions ?: return
        // On the last page nothing moves.
        if (index >= (pagerAdapter?.count ?: 0) - 1) return
        // The 500 ms pause runs off the main thread. The page change itself goes back to Main.
        scope.launch {
            delay(500)
            withContext(Dispatchers.Main) { binding.vpQuestion.setCurrentItem(index + 1, true) }
        }
    }

    private fun showHeader(position: Int, skill: HSKExam.Skills, part: HSKExam.Parts, question: HSKExam.Questions) {
        binding.tvLabelQuestion.visibility = View.VISIBLE
        binding.tvPositionQuestion.visibility = View.VISIBLE
        binding.tvLabelQuestion.text = "${skill.name} • ${part.name}"
        // position is the question's 0-based number from attachProps. For example, position 4 with
        // 3 children shows "5 - 7"; without children it shows "5".
        val shown = if (question.children.isNullOrEmpty()) "${position + 1}"
        else "${position + 1} - ${position + question.children.size}"
        binding.tvPositionQuestion.text = HtmlCompat.fromHtml(
            "<big><b><font color = \"#ED5124\">$shown</font></b></big> / ${examData?.totalQuestions ?: 0}",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun startTimer(millis: Long) {
        // Any earlier countdown is stopped, so two timers never write totalTime.
        timer?.cancel()
        showTime(millis)
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick writes the time left into the exam, which is what finish saves and
                // what a resumed attempt starts from.
                examData?.totalTime = millisUntilFinished
                showTime(millisUntilFinished)
            }

            override fun onFinish() {
                examData?.totalTime = 0L
                showTime(0L)
                submit()
            }
        }.start()
    }

    private fun showTime(millis: Long) {
        binding.tvTime.text = StringHelper.milliesToMinuteAndSeconds(millis)
    }

    private fun showPreview() {
        val hskViewModel = hskViewModel ?: return
        val hskHistoryViewModel = hskHistoryViewModel ?: return
        // The preview's submit goes through submitExamLocal as the timer's does.
        isSubmitted = true
        // The callback finds the page holding the question picked in the sheet. If no
        // QuestionFragment matches, indexOfFirst gives -1 and the page stays as it is.
        HSKExamPreviewBSDF().showPreview(hskViewModel, hskHistoryViewModel, currentSkill, supportFragmentManager) { question ->
            val index = pagerAdapter?.mFragmentList?.indexOfFirst { (it as? QuestionFragment)?.question == question } ?: -1
            if (index >= 0) binding.vpQuestion.setCurrentItem(index, true)
        }
    }

    /** Hands the exam in: its result is kept in history.db, then shown. */
    fun submit() {
        // Nothing is handed in once the screen is closing, for example when the timer ends during
        // finish.
        if (isFinishing) return
        val exam = examData ?: return
        // The timer is stopped first, so its onFinish cannot submit a second time.
        timer?.cancel()
        isSubmitted = true
        hskHistoryViewModel?.submitExamLocal(exam)
    }

    override fun onDestroy() {
        timer?.cancel()
        // Drops a pending move to the next page.
        scope.cancel()
        super.onDestroy()
    }

    override fun finish() {
        // Leaving before handing in keeps the attempt to continue it later.
        val exam = examData
        // submitLocalLiveData is true only after a submission has been saved. Otherwise the timer
        // stops, so the saved time no longer changes, and the attempt is stored.
        if (exam != null && hskHistoryViewModel?.submitLocalLiveData?.value != true) {
            timer?.cancel()
            hskHistoryViewModel?.addDoingHSkExam(exam)
        }
        super.finish()
    }
}
