/*
 * Shows one page of a mock test. setData must be called before the view is created, because the
 * question is held in plain fields rather than arguments; a re-created fragment has none and
 * leaves the layout empty. onViewCreated fills the group heading, passage, image and audio, then
 * adds a row for the question or for each child, with options or a text field. Answers are written
 * straight into the ExamQuestion objects (chosen, userText). Subclasses that turn on explainMode
 * show the marks and explanation and disable input.
 */
package com.belmevex.zendevo.fragment.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.di.AudioPlayerEntryPoint
import com.belmevex.zendevo.model.HskExam.ExamGroup
import com.belmevex.zendevo.model.HskExam.ExamQuestion
import com.belmevex.zendevo.model.HskExam.ExamSection
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.bumptech.glide.Glide
import dagger.hilt.android.EntryPointAccessors

/**
 * One page of a mock test: the part's instructions and passage, the question (text, picture,
 * audio) and its options, or a field for a written answer; a question with children shows each
 * child with its own options. Choosing an option records it and asks the test to move on. In
 * explain mode the right option and the user's wrong one are marked and the explanation shown.
 */
open class QuestionFragment : Fragment() {
    private var examId = -1
    private var examSection: ExamSection? = null
    private var examGroup: ExamGroup? = null
    private var examQuestion: ExamQuestion? = null
    /**
     * Rows are numbered from this index, so numbering carries on across pages.
     */
    private var startIndex = 0
    private var onNext: ((Long) -> Unit)? = null

    /** Explanations: answers are shown, not taken. */
    protected open val explainMode = false

    fun setData(examId: Int, section: ExamSection, group: ExamGroup, question: ExamQuestion, startIndex: Int) {
        this.examId = examId
        examSection = section
        examGroup = group
        examQuestion = question
        this.startIndex = startIndex
    }

    fun setOnNextListener(listener: (Long) -> Unit) {
        onNext = listener
    }

    /** The number of the page's first item, counted from 0 over the whole test. */
    fun sectionIndex(): Int = startIndex
    fun section(): ExamSection? = examSection
    fun group(): ExamGroup? = examGroup
    fun question(): ExamQuestion? = examQuestion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mock_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val question = examQuestion ?: return
        // When name and title are both present they are joined with " · "; when one is null only
        // the other shows.
        view.findViewById<TextView>(R.id.tvGroup).text = listOfNotNull(examGroup?.name, examGroup?.title).joinToString(" · ")
        view.findViewById<TextView>(R.id.tvPassage).apply {
            text = StringUtils.fromHtml(examGroup?.content ?: "")
            isVisible = !examGroup?.content.isNullOrBlank()
        }
        view.findViewById<ImageView>(R.id.ivImage).apply {
            isVisible = !question.image.isNullOrEmpty()
            // A relative image path is joined to HOST and passed through Backend.url before Glide
            // loads it.
            if (isVisible) Glide.with(this).load(Backend.url(HOST + question.image)).into(this)
        }
        view.findViewById<TextView>(R.id.btnAudio).apply {
            isVisible = !question.audio.isNullOrEmpty()
            setOnClickListener { playAudio(question.audio ?: "") }
        }
        val items = view.findViewById<LinearLayout>(R.id.lnItems)
        items.removeAllViews()
        // A question without children gets one row, numbered startIndex + 1.
        if (question.subQuestions.isEmpty()) {
            addItem(items, question, startIndex, question.content)
        } else {
            // With children, the parent question's content replaces the group passage in the same
            // view.
            view.findViewById<TextView>(R.id.tvPassage).apply {
                text = StringUtils.fromHtml(question.content ?: "")
                isVisible = !question.content.isNullOrBlank()
            }
            // Children get consecutive numbers: startIndex 10 with three children gives questions
            // 11, 12 and 13.
            question.subQuestions.forEachIndexed { i, child -> addItem(items, child, startIndex + i, child.content) }
        }
        view.findViewById<TextView>(R.id.tvExplain).apply {
            // The explanation shows only in explain mode and only when it is not blank.
            isVisible = explainMode && !question.explain.isNullOrBlank()
            text = StringUtils.fromHtml(question.explain ?: "")
        }
    }

    private fun addItem(parent: LinearLayout, item: ExamQuestion, index: Int, content: String?) {
        val row = layoutInflater.inflate(R.layout.item_mock_question, parent, false)
        // The index counts from 0, so the number shown is one higher.
        row.findViewById<TextView>(R.id.tvNumber).text = getString(R.string.mt_question_no, (index + 1).toString())
        row.findViewById<TextView>(R.id.tvContent).apply {
            text = StringUtils.fromHtml(content ?: "")
            isVisible = !content.isNullOrBlank()
        }
        val options = row.findViewById<LinearLayout>(R.id.lnOptions)
        val answer = row.findViewById<EditText>(R.id.edtAnswer)
        // A question with no options takes a written answer; each edit is stored in userText at
        // once.
        if (item.answers.isEmpty()) {
            answer.isVisible = true
            answer.setText(item.userText ?: "")
            // In explain mode the stored text is shown but cannot be edited.
            answer.isEnabled = !explainMode
            answer.doAfterTextChanged { item.userText = it?.toString() }
        } else {
            answer.isVisible = false
            showOptions(options, item)
        }
        parent.addView(row)
    }

    private fun showOptions(options: LinearLayout, item: ExamQuestion) {
        options.removeAllViews()
        item.answers.forEachIndexed { i, option ->
            val tv = layoutInflater.inflate(R.layout.item_mock_option, options, false) as TextView
            // Option letters come from the index: i = 2 gives 'C'.
            tv.text = "${('A' + i)}. ${option.content ?: ""}"
            // The first match wins. In explain mode the right option is green even when it was
            // chosen, and a wrong choice is red. Outside explain mode the choice uses the primary
            // colour, and 0 leaves the default look.
            val color = when {
                explainMode && option.isAnswer == 1 -> R.color.green_1
                explainMode && i == item.chosen -> R.color.red_light
                i == item.chosen -> R.color.primary
                else -> 0
            }
            if (color != 0) {
                tv.setTextColor(ContextCompat.getColor(tv.context, android.R.color.white))
                tv.setBackgroundColor(ContextCompat.getColor(tv.context, color))
            }
            if (!explainMode) tv.setOnClickListener {
                item.chosen = i
                // All options are rebuilt, so the earlier choice loses its highlight.
                showOptions(options, item)
                // The test moves on only when the page's question counts as answered; for a
                // question with children this is the parent's state, not the tapped child's.
                if (examQuestion?.isAnswered == true) onNext?.invoke(NEXT_DELAY)
            }
            options.addView(tv)
        }
    }

    private fun playAudio(path: String) {
        val player = EntryPointAccessors.fromApplication(requireContext().applicationContext, AudioPlayerEntryPoint::class.java).getAudioPlayer()
        // Paths that start with "http" are used as they are; all others are prefixed with HOST.
        player.play(Backend.url(if (path.startsWith("http")) path else HOST + path), path, viewLifecycleOwner)
    }

    companion object {
        private const val HOST = "https://api.dictionary.example/"
        /**
         * The delay, in milliseconds, passed to onNext after a choice completes the page.
         */
        const val NEXT_DELAY = 600L
    }
}

/** The page of each question type; each shows its question through [QuestionFragment]. */
class Part101Fragment : QuestionFragment()
class Part102Fragment : QuestionFragment()
class Part103Fragment : QuestionFragment()
class Part103TextFragment : QuestionFragment()
class Part104Fragment : QuestionFragment()
class Part106AudioFragment : QuestionFragment()
class Part106Fragment : QuestionFragment()
class Part110Fragment : QuestionFragment()
class Part151Fragment : QuestionFragment()
class Part152Fragment : QuestionFragment()
class Part153Fragment : QuestionFragment()
class Part155Fragment : QuestionFragment()
class Part173Fragment : QuestionFragment()
class Part174Fragment : QuestionFragment()
class Part176Fragment : QuestionFragment()
class Part201Fragment : QuestionFragment()
