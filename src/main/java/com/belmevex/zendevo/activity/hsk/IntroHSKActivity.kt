package com.belmevex.zendevo.activity.hsk

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.hsk_exam.HSKUserAnswerAdapter
import com.belmevex.zendevo.api.model.HSKUserAnswer
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.databinding.ActivityIntroHskBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * An exam's introduction: its skills, parts, question counts, times and points in a table, the
 * ranking of its level, the history of attempts, and start / continue / redo. The exam comes from
 * the server, or from the copy downloaded into history.db when the server can't be reached.
 * Extras: "id", "hskName", "examName", "hskLevel" (as the package list puts them).
 */
class IntroHSKActivity : BaseAppCompatActivity() {
    var hskViewModel: HSKViewModel? = null
    var hskHistoryViewModel: HSKHistoryViewModel? = null
    var examData: HSKExam? = null
    var id = -1
    var hskName = ""
    var hskExamName = ""
    var hskLevel = 1
    private lateinit var binding: ActivityIntroHskBinding
    private val scope = CoroutineScope(Dispatchers.IO)
    private val rankingAdapter by lazy { HSKUserAnswerAdapter(this, scope) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroHskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        id = intent.getIntExtra("id", -1)
        hskName = intent.getStringExtra("hskName") ?: ""
        hskExamName = intent.getStringExtra("examName") ?: ""
        hskLevel = intent.getIntExtra("hskLevel", 1)
        binding.tvToolbar.text = hskName
        binding.tvExamName.text = hskExamName
        binding.tvExamNameDesc.text = hskName
        binding.imgBack.setOnClickListener { finish() }
        binding.tvPlaceHolderAction.setOnClickListener(PlaceHolderClickListener(this))
        binding.rvRanking.layoutManager = LinearLayoutManager(this)
        binding.rvRanking.adapter = rankingAdapter
        setupViewModel()
    }

    private fun setupViewModel() {
        val hskViewModel = HSKViewModel.getInstance(this).also { hskViewModel = it }
        val hskHistoryViewModel = HSKHistoryViewModel.getInstance(this).also { hskHistoryViewModel = it }
        // The view models are shared by every screen: what an earlier exam left is cleared first.
        hskViewModel.getHskExamData().value = null
        hskViewModel.getErrorHSKExam().value = null
        hskHistoryViewModel.currentHSKAnswerLiveData.value = null
        hskHistoryViewModel.deleteDoingHSKAnswerLiveData.value = null
        hskHistoryViewModel.hskAnswerLiveData.value = null

        val examObserver = ExamObserver(this)
        hskViewModel.getHskExamData().observe(this) { exam ->
            examObserver.onChanged(exam)
            // The ranking of the exam's level, among the exams of its kind.
            exam?.let { hskViewModel.fetchHSKRanking(this, it.typeExam, it.rankId) }
        }
        // The server could not give the exam: the downloaded copy is shown instead.
        hskViewModel.getErrorHSKExam().observe(this, ExamFetchObserver(this))
        val answerObserver = AnswerObserver(this)
        hskHistoryViewModel.currentHSKAnswerLiveData.observe(this) {
            if (it == null) resetStart()
            answerObserver.onChanged(it)
        }
        // After "redo" deleted the attempt in progress, the exam is read again from the start.
        hskHistoryViewModel.deleteDoingHSKAnswerLiveData.observe(this) {
            it ?: return@observe
            // No attempt is left: the button starts anew and "start again" hides.
            if (it) hskHistoryViewModel.currentHSKAnswerLiveData.value = null
            hskViewModel.getHskExamData().value = null
            requestExam()
        }
        // After a sync (the placeholder's retry), an exam that could not be had is asked for again.
        hskHistoryViewModel.hskAnswerLiveData.observe(this) {
            if (it == null || examData != null || hskViewModel.getErrorHSKExam().value == null) return@observe
            hskViewModel.getErrorHSKExam().value = null
            requestExam()
        }
        hskViewModel.getHskRankingLiveData().observe(this) { ranking ->
            // Each row: the user, their place and their best score.
            val rows = ranking?.ranking.orEmpty().mapIndexed { index, row ->
                HSKUserAnswer().apply {
                    id = row.id
                    content = "#${row.user?.rank ?: index + 1}"
                    score = row.score.toString()
                    user = HSKUserAnswer.User().apply {
                        id = row.user_id
                        username = row.user?.username
                        image = row.user?.image
                        premium = row.user?.isPremium ?: 0
                    }
                }
            }
            binding.rlRanking.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
            binding.rankingTv.visibility = binding.rlRanking.visibility
            rankingAdapter.replaceData(ArrayList(rows))
        }
        showLoading()
        requestExam()
        // The attempts of a signed-in user are synced, which fills the history.
        pref?.token?.takeIf { it.isNotEmpty() }?.let { hskHistoryViewModel.syncHSKExam(it, id) }
    }

    private fun requestExam() {
        hskViewModel?.requestHSKExam(id, pref?.dbLanguage ?: "en", pref?.token ?: "")
    }

    /** No attempt in progress: the button starts the exam from its first question. */
    private fun resetStart() {
        val tvStart = binding.tvStart
        tvStart.text = getString(R.string.start)
        tvStart.isEnabled = true
        tvStart.isClickable = true
        tvStart.setOnClickListener {
            tvStart.isEnabled = false
            tvStart.isClickable = false
            AnimationHelper.scaleAnimation(tvStart, object : VoidCallback {
                override fun execute() {
                    startDoExam()
                }
            }, 0.95f)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    fun startDoExam() {
        startActivity(Intent(this, DoExamActivity::class.java))
        finish()
    }

    fun showLoading() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        binding.lnContent.visibility = View.GONE
        binding.tvStart.visibility = View.GONE
        binding.tvPlaceHolder.text = getString(R.string.loading)
        binding.tvPlaceHolderAction.visibility = View.GONE
    }

    fun showPlaceHolder() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        binding.lnContent.visibility = View.GONE
        binding.tvStart.visibility = View.GONE
        binding.tvRework.visibility = View.GONE
        binding.tvPlaceHolder.text = getString(R.string.no_data)
        binding.tvPlaceHolderAction.text = getString(R.string.retry)
        binding.tvPlaceHolderAction.visibility = View.VISIBLE
    }

    fun hidePlaceHolder() {
        binding.lnPlaceHolder.visibility = View.GONE
        binding.lnContent.visibility = View.VISIBLE
    }

    /** A thin line: upright between the cells of a row, flat between the rows of a table. */
    fun ViewGroup.addDivider(colorRes: Int = R.color.colorDivider) {
        val line = View(this@IntroHSKActivity)
        line.setBackgroundColor(ContextCompat.getColor(this@IntroHSKActivity, colorRes))
        line.layoutParams = if (this is TableRow) TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT)
        else ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        addView(line)
    }

    /** A cell [weight] parts wide; bold unless told otherwise. */
    fun ViewGroup.addTextView(text: String, weight: Float = 1f, colorRes: Int = R.color.colorTextBlack, isBold: Boolean = true) {
        val padding = resources.getDimension(R.dimen.dp8).toInt()
        addView(TextView(this@IntroHSKActivity).apply {
            this.text = text
            setPadding(padding, padding, padding, padding)
            setTextColor(ContextCompat.getColor(this@IntroHSKActivity, colorRes))
            if (isBold) setTypeface(typeface, Typeface.BOLD)
            layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight)
        })
    }

    fun addTableLayoutParams(table: TableLayout, weight: Float) {
        table.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight)
    }
}
