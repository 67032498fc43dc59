/*
 * Shows an HSK exam's questions one per ViewPager page for review, either all of them or only the
 * wrongly answered ones, and opens at the question whose id came with the launching intent. Exam
 * data arrives through observed LiveData, and each emission rebuilds the pager adapter by walking
 * skills, parts and questions. Setting the adapter then fires the adapter-change listener, which
 * jumps to the target page. Each page selection calls onPageSelected to refresh the header label
 * and position counter, and pauses the previously shown QuestionFragment. A clipboard listener,
 * added in onCreate and removed in onDestroy, opens a search screen when Chinese text is copied.
 */
package com.belmevex.zendevo.activity.hsk

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.fragment.hsk.QuestionFragment
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel

import kotlinx.android.synthetic.main.activity_explain_hsk_exam.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExplainHSKExamActivity : BaseAppCompatActivity() {
    /**
     * Id of the question to open first, taken from the intent; -1 when the extra is absent.
     */
    private var idQuestion = -1
    /**
     * Pager index of the question matching idQuestion; it stays 0 when nothing matches, which
     * leaves the pager on its first page.
     */
    private var moveIndexQuestion = 0
    private var indexQuestion = 0
    /**
     * Running count of question slots, where a question with children counts each child; it is
     * reset on each exam emission.
     */
    var amount = 0
    private var examData: HSKExam? = null
    private var hskViewModel: HSKViewModel? = null
    private var hskHistoryViewModel: HSKHistoryViewModel? = null
    private var pagerAdapter: MyPagerAdapter? = null
    private var currentSkill: HSKExam.Skills? = null
    private val questions: MutableList<HSKExam.Questions> = ArrayList()
    /**
     * Background scope for the delayed page switch; it is cancelled in onDestroy so a pending
     * switch never reaches a destroyed view.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private var justWrong = false
    private var clipboardManager: ClipboardManager? = null

    /**
     * The fragment last shown, kept so it can be paused when another page is selected.
     */
    private var currentPage: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain_hsk_exam)
        // Both extras are read before setupViewModel because addQuestions filters by justWrong and
        // matches against idQuestion.
        idQuestion = intent.getIntExtra("idQuestion", -1)
        justWrong = intent.getBooleanExtra("justWrong", false)
        setupViewModel()
        setupView()
        setupClipboard()
    }

    private fun setupClipboard() {

        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager?.addPrimaryClipChangedListener(mPrimaryChangeListener)
    }

    private fun setupView() {
        imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, 0.95f)
        }
        imgReview.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, 0.95f)
        }
        vpQuestion.offscreenPageLimit = 3
        vpQuestion.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Guards against a position outside the adapter's title list before the fragment
                // list is indexed.
                if (pagerAdapter?.mFragmentTitleList?.indices?.contains(position) == false) return
                val fragment = pagerAdapter?.mFragmentList?.get(position) ?: return

                // A QuestionFragment reports its own position, skill, part and question through
                // setupView; any other page clears the header.
                if (fragment is QuestionFragment) {
                    fragment.setupView { _position, skills, parts, questions ->
                        onPageSelected(_position, skills, parts, questions)
                    }
                } else {
                    onPageSelected(-1, null, null)
                }

                (currentPage as? QuestionFragment)?.pauseCallback()
                // This is assigned only after the previous page has been paused, so the pause
                // always reaches the page being left.
                currentPage = fragment
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Runs after each adapter assignment. When the target is 0 or out of range, the first
        // fragment is wired up by hand. A valid nonzero target is scrolled to instead, which fires
        // the page listener.
        vpQuestion.addOnAdapterChangeListener { _, _, _ ->
            if (pagerAdapter?.mFragmentList.isNullOrEmpty()) return@addOnAdapterChangeListener
            if (moveIndexQuestion == 0 || pagerAdapter?.mFragmentTitleList?.indices?.contains(
                    moveIndexQuestion
                ) == false
            ) {
                if (pagerAdapter?.mFragmentList.isNullOrEmpty()) return@addOnAdapterChangeListener
                pagerAdapter?.mFragmentList?.get(0)?.also { fragment ->
                    if (fragment is QuestionFragment) {
                        fragment.setupView { position, skills, parts, questions ->
                            onPageSelected(position, skills, parts, questions)
                        }
                        currentPage = fragment
                    }
                }

            } else {
                vpQuestion.setCurrentItem(moveIndexQuestion, true)
            }
        }
    }

    private fun setupViewModel() {
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        // Every non-null value resets the counters and question list and builds a fresh adapter; a
        // null value only clears examData and leaves the current pager in place.
        hskViewModel?.getHskExamData()?.observe(this, {
            examData = it
            if (it != null) {
                amount = 0
                indexQuestion = 0
                moveIndexQuestion = 0
                questions.clear()
                pagerAdapter = MyPagerAdapter(this, supportFragmentManager)
                for (skill in it.skills) {
                    pagerAdapter?.let { adapter ->
                        addQuestions(adapter, skill)
                    }
                }
                vpQuestion.adapter = pagerAdapter
            }
        })
    }

    private fun addQuestions(adapter: MyPagerAdapter, skill: HSKExam.Skills) {
        currentSkill = skill
        for (part in skill.parts) {
            for (question in part.questions) {
                // True for every question when justWrong is false; otherwise true only for
                // questions answered incorrectly.
                if ((justWrong && !question.isAnswerCorrect()) || !justWrong) {
                    adapter.addFragment(QuestionFragment().apply {
                        // move to the next page when the fragment asks for the next question
                        attachProps(examData?.id ?: -1, skill, part, question, amount)
                        // Moves only while examData.indexQuestions is below the last page index.
                        // With 10 pages, index 8 moves to page 9 and index 9 stays put. A null
                        // indexQuestions skips the move.
                        onNextQuestionCallback = {
                            val currentQuestion = examData?.indexQuestions ?: 0
                            if (currentQuestion < (pagerAdapter?.count ?: 0) - 1) {
                                examData?.indexQuestions?.let { index ->
                                    scope.launch {
                                        // short delay (500 ms) before switching page
                                        delay(500)
                                        withContext(Dispatchers.Main) {
                                            vpQuestion.setCurrentItem(
                                                index + 1,
                                                true
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    })
                }
                // Counted for every question, filtered or not, and after attachProps, so each
                // fragment receives the total before it. For a plain question, then a three-child
                // question, then a plain one, the fragments get 0, 1 and 4.
                amount += if (question.children.isNullOrEmpty()) 1 else question.children!!.size
                questions.add(question)

                if ((justWrong && !question.isAnswerCorrect()) || !justWrong) {
                    // A question with the target id sets the move target only if it was added to
                    // the pager.
                    if (question.id == idQuestion) {
                        moveIndexQuestion = indexQuestion
                    }
                    // indexQuestion counts the questions added to the pager, in exam order.
                    indexQuestion++
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun onPageSelected(
        position: Int,
        skill: HSKExam.Skills?,
        part: HSKExam.Parts?,
        question: HSKExam.Questions? = null,
    ) {
        // Any missing piece hides the label and counter, which is what happens for pages that are
        // not questions.
        if (question == null || skill == null || part == null) {
            tvLabelQuestion.visibility = View.GONE
            tvPositionQuestion.visibility = View.GONE
            imgReview.visibility = View.INVISIBLE
        } else {
            tvLabelQuestion.visibility = View.VISIBLE
            tvPositionQuestion.visibility = View.VISIBLE
            imgReview.visibility = View.VISIBLE

            // Adds the part description only when it exists, differs from the part name ignoring
            // case, and the question content still has text once its HTML is stripped.
            val countChildrenQuestion =
                if (part.description != null && part.description?.lowercase() != part.name.lowercase() && HtmlCompat.fromHtml(
                        question.content ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString().isNotEmpty()
                ) "• ${part.description}" else ""
            tvLabelQuestion.text =
                "${skill.name} • ${part.name} $countChildrenQuestion"

            // Grouped questions show a range: position 4 with three children reads 5 - 7, while a
            // plain question at position 4 reads 5.
            val position = (if (question.children.isNullOrEmpty()) "${position + 1}"
            else "${position + 1} - ${position + question.children.size}")
            // The total comes from examData.totalQuestions rather than the pager count, so it does
            // not shrink in wrong-only mode.
            tvPositionQuestion.text = HtmlCompat.fromHtml(
                "<big><b><font color = \"#ED5124\">$position</font></b></big> / ${examData?.totalQuestions ?: 0}",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    override fun onDestroy() {
        scope.cancel()
        // The listener is registered on the system clipboard service, so it is removed here along
        // with the scope.
        clipboardManager?.removePrimaryClipChangedListener(mPrimaryChangeListener)
        super.onDestroy()
    }

    val mPrimaryChangeListener = ClipboardManager.OnPrimaryClipChangedListener {
        // Clipboard changes that happen while the app is in the background are ignored.
        if (Application.isBackground()) return@OnPrimaryClipChangedListener
        // Proceeds when the lookup tip flag is true or copy lookup is not true, which also covers
        // a null pref.
        if (pref?.isCopyLookupTip == true || pref?.isCopyLookup != true) {
            val clipText = StringHelper.getClipboard(this)
            // Only text containing Chinese characters goes on to the toast or the search.
            if (!StringHelper.containChinese(clipText)) return@OnPrimaryClipChangedListener
            // Only an explicit non-premium flag shows the toast. A null pref falls
            // through to opening DetailSearchActivity.
            if (pref?.isUserPremium == false) {
                Toast.makeText(
                    this,
                    getString(R.string.update_premium_to_copy_and_lookup),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // DetailSearchActivity receives the copied text as its query and starts on page 0.
                val intent = Intent(this, DetailSearchActivity::class.java)
                intent.putExtra("QUERY", clipText)
                intent.putExtra("PAGE", 0)
                startActivity(intent)
            }
        }
    }
}
