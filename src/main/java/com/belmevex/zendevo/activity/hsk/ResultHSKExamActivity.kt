/*
 * Shows the result screen for a finished HSK exam, using the exam held in HSKViewModel's LiveData.
 * onCreate fetches both view models and reads the review flag, then setupViewModel registers an
 * observer that rebuilds the whole screen on every emission: summary tabs, question table,
 * progress ring, pass or fail label, level image and a per-skill breakdown. setupView wires the
 * back and explanation buttons. The redo button sets requestRedo and finishes, and onDestroy then
 * opens IntroHSKActivity for the same exam.
 */
package com.belmevex.zendevo.activity.hsk

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.custom.hsk_view.HSKPreviewView
import com.belmevex.zendevo.custom.hsk_view.LabelHSKQuestionView
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import java.util.HashMap

class ResultHSKExamActivity : BaseAppCompatActivity() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private var hskViewModel: HSKViewModel? = null
    private var hskHistoryViewModel: HSKHistoryViewModel? = null
    /**
     * Set only by the redo button and read in onDestroy, so a plain back press closes the screen
     * without reopening the intro.
     */
    private var requestRedo = false
    /**
     * Maps indexHSK values 1 to 6 to level drawables. Any other level leaves imgLevel's image
     * unchanged, because the lookup is wrapped in let.
     */
    val imgResultMark = hashMapOf(
        1 to R.drawable.ic_hsk_01,
        2 to R.drawable.ic_hsk_02,
        3 to R.drawable.ic_hsk_03,
        4 to R.drawable.ic_hsk_04,
        5 to R.drawable.ic_hsk_05,
        6 to R.drawable.ic_hsk_06
    )
    /**
     * Holds each skill's hidden part rows so that a click on the skill's header row can show or
     * hide them. It is rebuilt on every emission.
     */
    val labelMap = HashMap<HSKExam.Skills, List<LabelHSKQuestionView>>()

    private var isReview = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_hsk_exam)
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        // Defaults to false. When it is true, the observer skips the history sync so that
        // reopening a past result does not sync it again.
        isReview = intent.getBooleanExtra("isReview", false)
        setupViewModel()
        setupView()
    }

    private fun setupView() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            AnimationHelper.scaleAnimation (it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, scale = 0.95f)
        }
        findViewById<TextView>(R.id.tvExplainAll).setOnClickListener {
            AnimationHelper.scaleAnimation (it, object : VoidCallback {
                override fun execute() {
                    startActivity(Intent(this@ResultHSKExamActivity, ExplainHSKExamActivity::class.java))
                }
            }, scale = 0.95f)
        }
        findViewById<TextView>(R.id.tvExplainWrong).setOnClickListener {
            AnimationHelper.scaleAnimation (it, object : VoidCallback {
                override fun execute() {
                    val intent = Intent(this@ResultHSKExamActivity, ExplainHSKExamActivity::class.java)
                    intent.putExtra("justWrong", true)
                    startActivity(intent)
                }
            }, scale = 0.95f)
        }
    }

    private fun setupViewModel() {
        // LiveData delivers values only while the activity is at least started, and it may deliver
        // more than once. For that reason each container is emptied before it is refilled, and a
        // null value is ignored.
        hskViewModel?.getHskExamData()?.observe(this) { result ->
            if (result == null) return@observe
            // Cleared so that rows from an earlier emission, which removeAllViews has already
            // detached, are not toggled.
            labelMap.clear()
            // Syncs only outside review mode and only when a token is present. Otherwise the
            // result is shown without contacting the history view model.
            if (!isReview) pref?.token?.let { hskHistoryViewModel?.syncHSKExam(it, result.id) }
            // submitTime is divided by 1000 before it goes to secondToTimeAgo, and a null time
            // counts as 0.
            val description = "<b><font color=\"${StringHelper.getColorHexa(this, R.color.colorTextBlack)}\">${result.hskName} - ${result.examName}</font></b><br>${this.getString(R.string.submit_time)} ${StringHelper.secondToTimeAgo(this, (result.submitTime ?: 0L) / 1000)}"
            findViewById<TextView>(R.id.tvExamDescription).text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)

            findViewById<LinearLayout>(R.id.lnAnalytics).removeAllViews()
            val correct = result.getAmountCorrectAnswers()
            val total = result.totalQuestions ?: 0
            addTabAnalytic (findViewById<LinearLayout>(R.id.lnAnalytics), this.getString(R.string.total), result.totalQuestions.toString())
            addTabAnalytic (findViewById<LinearLayout>(R.id.lnAnalytics), this.getString(R.string.correct), correct.toString())
            addTabAnalytic (findViewById<LinearLayout>(R.id.lnAnalytics), this.getString(R.string.score), String.format("%.2f", result.score))
            // The time used is the original time limit minus the remaining time. For example,
            // 3,600,000 minus 1,200,000 gives 2,400,000 ms spent.
            addTabAnalytic (findViewById<LinearLayout>(R.id.lnAnalytics), this.getString(R.string.time), StringHelper.milliesToMinuteAndSeconds((result.orgTotalTime ?: 0L) - (result.totalTime ?: 0L)))

            findViewById<HSKPreviewView>(R.id.hskPreview).showResultMode = true
            // Result mode with a click handler. Tapping a question cell opens
            // ExplainHSKExamActivity on that question's id.
            findViewById<HSKPreviewView>(R.id.hskPreview).setupTable(result, null, true) {
                val intent = Intent(this@ResultHSKExamActivity, ExplainHSKExamActivity::class.java)
                intent.putExtra("idQuestion", it.id)
                startActivity(intent)
            }

            findViewById<CircularProgressBar>(R.id.pgExam).apply {
                // The maximum falls back to 100 when totalQuestions is null. The ring fills to the
                // correct count, so 30 correct out of 40 animates to 75% after a 500 ms delay.
                progressMax = (result.totalQuestions?: 100).toFloat()
                setProgressWithAnimation(correct.toFloat(), 1000, startDelay = 500)
            }
            // The exam passes when the score, with null counted as 0, reaches the rank's point.
            // For example, a score of 180 against a point of 180 passes. The label and the ring
            // share the pass or fail color.
            if ((result.score?: 0F) >= result.rank.point) {
                findViewById<TextView>(R.id.tvMarkResult).apply {
                    text = this@ResultHSKExamActivity.getString(R.string.passed)
                    isActivated = true
                    setTextColor(ContextCompat.getColor(context, R.color.color_11))
                }
                findViewById<CircularProgressBar>(R.id.pgExam).progressBarColor = ContextCompat.getColor(this, R.color.color_11)
            } else {
                findViewById<TextView>(R.id.tvMarkResult).apply {
                    text = this@ResultHSKExamActivity.getString(R.string.failed)
                    isActivated = false
                    setTextColor(ContextCompat.getColor(context, R.color.colorTypeWord))
                }
                findViewById<CircularProgressBar>(R.id.pgExam).progressBarColor = ContextCompat.getColor(this, R.color.colorTypeWord)
            }
            imgResultMark[result.indexHSK]?.let { findViewById<ImageView>(R.id.imgLevel).setImageResource(it) }
            findViewById<LinearLayout>(R.id.lnDetailAnalytics).removeAllViews()
            // Each skill adds a header row followed by its part rows. The part rows start hidden.
            result.skills.forEach {
                val partViews = mutableListOf<LabelHSKQuestionView>()
                // The click handler looks up this skill in labelMap when it runs, so it finds the
                // part list stored at the end of the same loop pass. The isVisible flag comes from
                // the label view.
                addLabelAnalytics(findViewById<LinearLayout>(R.id.lnDetailAnalytics), it.name, it.getAmount(), it.getAmountCorrectAnswer(), it.getScore()) { isVisible, _ ->
                    labelMap[it]?.forEach {
                        it.visibility = if (isVisible) View.VISIBLE else View.GONE
                    }
                }.isShowVerticalLine = false
                it.parts.forEachIndexed { index, part ->
                    val view = addLabelAnalytics(findViewById<LinearLayout>(R.id.lnDetailAnalytics), part.name, part.amount, part.getAmountCorrectAnswer(), part.getScore())
                    // Only the last part row of a skill drops the connector, so the line ends at
                    // that skill's final part.
                    if (index == it.parts.lastIndex) {
                        view.isShowVerticalLine = false
                    }
                    view.visibility = View.GONE
                    partViews.add(view)
                }
                labelMap[it] = partViews
            }
            // Reassigned on every emission, so only one listener is active at a time.
            findViewById<TextView>(R.id.tvRedo).setOnClickListener {
                AnimationHelper.scaleAnimation (it, object : VoidCallback {
                    override fun execute() {
                        requestRedo = true
                        finish()
                    }
                }, scale = 0.95f)
            }
        }
    }

    /**
     * Adds an equal-width cell with zero width and weight 1, so however many tabs are added share
     * the row evenly. The label sits above the bold amount in the text-black color.
     */
    fun addTabAnalytic(layout: LinearLayout, label: String, amount: String) {
        val view = TextView(layout.context)
        val padding = view.resources.getDimension(R.dimen.dp4).toInt()
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        view.setPadding(padding, padding, padding, padding)
        view.textSize = 12f
        view.layoutParams = params
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.setBackgroundResource(R.drawable.bg_border_black)
        view.text = HtmlCompat.fromHtml("${label}<br><b><font color = \"${StringHelper.getColorHexa(this, R.color.colorTextBlack)}\">${amount}</font></b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        layout.addView(view)
    }

    /**
     * A non-null onClick marks a skill header row, which gets an 8dp top margin to separate one
     * skill group from the next. Part rows sit flush. The view is returned so that callers can
     * adjust its line and visibility.
     */
    fun addLabelAnalytics(layout: LinearLayout, label: String, total: Int, correct: Int, score: Float, onClick: ((Boolean, LabelHSKQuestionView) -> Unit)? = null): LabelHSKQuestionView {
        val labelView = LabelHSKQuestionView(layout.context, null)
        val labelLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (onClick != null) labelLayout.topMargin = layout.resources.getDimension(R.dimen.dp8).toInt()
        labelView.layoutParams = labelLayout
        labelView.setupLabel(label, total, correct, score, onClick = onClick)
        layout.addView(labelView)
        return labelView
    }

    override fun onDestroy() {
        scope.cancel()
        // Reopen the exam intro when the user chose to redo the exam
        if (requestRedo) {
            // Uses the last exam value still held in the LiveData. If there is none, no intro
            // screen is opened. The intent is started before super.onDestroy runs.
            hskViewModel?.getHskExamData()?.value?.let {
                val intent = Intent(this, IntroHSKActivity::class.java)
                intent.putExtra("id", it.id)
                intent.putExtra("hskName", it.hskName)
                intent.putExtra("examName", it.examName)
                intent.putExtra("hskLevel", it.indexHSK)
                startActivity(intent)
            }
        }
        super.onDestroy()
    }
}
