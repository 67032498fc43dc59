/*
 * Builds a question map for an HSK exam: a column of skill titles, with part titles under each and
 * numbered circles for the questions, five to a row. setupTable clears the inflated content
 * container and rebuilds it on every call. Each circle's background, activation and text colour
 * come from its question's answered or correct state and from showResultMode. Circle numbers come
 * from labelIndex, which the view keeps between calls, and a click passes the circle's question
 * back through onSelect.
 */
package com.belmevex.zendevo.custom.hsk_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.hsk.model.HSKExam

class HSKPreviewView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Set once in init from the inflated layout; all drawing goes into it through null-safe calls.
     */
    private var contentLayout: LinearLayout?
    var labelIndex = DEFAULT_LABEL_INDEX
    private val itemPadding = resources.getDimension(R.dimen.dp8).toInt()
    /**
     * When true, circles show correctness instead of only whether a question was answered; set it
     * before calling setupTable, which reads it while building.
     */
    var showResultMode = false

    companion object {
        const val DEFAULT_LABEL_INDEX = 0
    }

    init {
        // Must run before findViewById, since lnContent only exists once the layout is attached to
        // this view.
        inflate(this.context, R.layout.layout_hsk_preview_view, this)
        contentLayout = findViewById(R.id.lnContent)
    }

    fun setupTable(
        hskExam: HSKExam,
        skill: HSKExam.Skills?,
        blockUnClickAble: Boolean = false,
        onSelect: ((question: HSKExam.Questions) -> Unit)?
    ) {
        // A null skill falls back to the first skill, so hskExam.skills must then hold at least
        // one entry or the index throws.
        val skill = skill ?: hskExam.skills[0]
        // Clearing first makes each call a full rebuild rather than appending a second copy of the
        // table.
        contentLayout?.removeAllViews()
        hskExam.skills.forEachIndexed { indexSkill, hskSkill ->
            contentLayout?.let {
                it.addView(TextView(it.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    text = hskSkill.name
                    gravity = Gravity.CENTER
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(ContextCompat.getColor(context, R.color.colorTypeWord))
                    setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                })
            }

            hskSkill.parts.forEach { hskSkillPart ->
                contentLayout?.let {
                    it.addView(TextView(it.context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        setPadding(itemPadding, itemPadding / 2, itemPadding, itemPadding / 2)
                        text = hskSkillPart.name
                        setBackgroundColor(
                            ContextCompat.getColor(this@HSKPreviewView.context, R.color.colorTextHint)
                        )
                        setTextColor(ContextCompat.getColor(context, R.color.colorTextBlackConstrant))
                        gravity = Gravity.CENTER
                    })
                }

                contentLayout?.let { content ->
                    // Listening, reading, and parts whose questions all carry their answers are scored
                    // at once; the others wait for marking.
                    val isAnswerPart =
                        indexSkill < 2 || hskSkillPart.questions.all { it.answers.isNotEmpty() || !it.children.isNullOrEmpty() }
                    // Only circles of the chosen skill, compared with ==, are enabled, unless
                    // blockUnClickAble enables every skill.
                    val enable = blockUnClickAble || hskSkill == skill
                    val allQuestions = arrayListOf<HSKExam.Questions>()
                    val isCorrects = arrayListOf<Boolean>()
                    val isSelects = arrayListOf<Boolean>()
                    hskSkillPart.questions.forEach { question ->
                        if (question.children.isNullOrEmpty()) {
                            allQuestions.add(question)
                            // Before the results, a circle is filled once its question is answered.
                            isCorrects.add(if (showResultMode) question.isAnswerCorrect() else question.isAnswered)
                            isSelects.add(question.isAnswered)
                        } else {
                            // A question with children gets one circle per child, and each circle
                            // passes the parent to onSelect while showing that child's own state;
                            // three children give three circles all selecting the same parent.
                            question.children.forEach {
                                allQuestions.add(question)
                                isCorrects.add(if (showResultMode) it.isAnswerCorrect() else it.isAnswered)
                                isSelects.add(it.isAnswered)
                            }
                        }
                    }

                    // Question circles are laid out in rows of five
                    var flowLayout: LinearLayout? = null
                    // The row is created lazily, so a new LinearLayout starts only when a circle
                    // needs it after the previous row was flushed.
                    allQuestions.forEachIndexed { index, question ->
                        var row = flowLayout
                        if (row == null) {
                            row = LinearLayout(context).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                gravity = Gravity.CENTER
                            }
                            flowLayout = row
                        }
                        val label = (++labelIndex).toString()
                        val isCorrect = isCorrects[index]
                        val isSelect = isSelects[index]
                        val isResult = isAnswerPart
                        val selectAction = { onSelect?.invoke(question) }
                        val textView = TextView(row.context)
                        val textColor: Int
                        // In result mode isCorrect is real correctness; otherwise it holds
                        // isAnswered, so the same flag drives the filled look either way.
                        if (showResultMode) {
                            if (isCorrect) {
                                textView.setBackgroundResource(
                                    if (isResult) R.drawable.bg_circle_hsk_result
                                    else R.drawable.bg_circle_hsk_result_marking
                                )
                                // Activation tells a correct answer that was chosen apart from one
                                // that was not, through the drawable's activated state.
                                textView.isActivated = isSelect
                                textColor = R.color.colorTextWhiteConstant
                            } else {
                                // Wrong or unanswered circles are faded to 0.3, but a disabled
                                // skill later sets alpha to 0.4 over it.
                                textView.alpha = 0.3F
                                textView.setBackgroundResource(R.drawable.bg_circle_hsk_answer)
                                textView.isActivated = false
                                textColor = R.color.colorTextBlack
                            }
                        } else {
                            textView.setBackgroundResource(R.drawable.bg_circle_hsk_answer)
                            textView.isActivated = isCorrect
                            textColor = if (isCorrect) R.color.colorTextWhite else R.color.colorTextBlack
                        }
                        textView.apply {
                            setTextColor(ContextCompat.getColor(this@HSKPreviewView.context, textColor))
                            setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                            text = label
                            gravity = Gravity.CENTER
                            isEnabled = enable
                            // Disabled circles stay visible but dimmed; the click listener is
                            // still attached, yet a disabled view does not perform clicks.
                            if (!enable) alpha = 0.4F
                            setOnClickListener { selectAction() }
                            val margin = itemPadding * 2
                            // Six circles' worth of width leaves room for five circles with
                            // margins on both sides. With itemPadding at 16 px, margin is 32 and a
                            // 1080 px screen gives (1080 - 320) / 6 = 126 px per side.
                            val size = (resources.displayMetrics.widthPixels - (margin * 10)) / 6
                            val params = LinearLayout.LayoutParams(size, size)
                            params.setMargins(
                                margin, margin, margin, margin
                            )
                            layoutParams = params
                        }
                        row.addView(textView)
                        // A row is flushed after every fifth circle; 12 circles make rows of 5, 5
                        // and a last one of 2.
                        if ((index + 1) % 5 == 0) {
                            content.addView(row)
                            flowLayout = null
                        }
                    }

                    // Adds the partly filled last row, which the modulo check above never flushes.
                    if (flowLayout != null) {
                        content.addView(flowLayout)
                    }
                }
            }
        }
    }
}
