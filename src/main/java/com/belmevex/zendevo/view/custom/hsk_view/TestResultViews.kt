/*
 * Builds the rows of a test result screen in code. DetailCardView is a section line with its
 * title, right count and wrong count. A tap flips its own isChecked flag and hands the new state
 * and the view to the caller's onToggle, which decides what to show. QuestionItemView is one
 * indented, coloured line per item.
 */
package com.belmevex.zendevo.view.custom.hsk_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R

/** A section's line of a test result: its name and its right and wrong counts; a tap shows or hides its items. */
class DetailCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val correct = TextView(context)
    private val wrong = TextView(context)
    /**
     * Changed only by a tap on the row, never by bind.
     */
    var isChecked = false
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // At least 48 dp high, so the row is a comfortable tap target.
        minimumHeight = (48 * resources.displayMetrics.density).toInt()
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        title.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        title.textSize = 16f
        correct.setTextColor(ContextCompat.getColor(context, R.color.green_1))
        wrong.setTextColor(ContextCompat.getColor(context, R.color.red_light))
        wrong.setPadding(pad, 0, 0, 0)
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(correct)
        addView(wrong)
    }

    fun bind(index: Int, title: String, correct: Int, wrong: Int, onToggle: (Boolean, DetailCardView) -> Unit) {
        // The index is zero-based: index 0 shows as "1. ".
        this.title.text = "${index + 1}. $title"
        this.correct.text = context.getString(R.string.mt_correct, correct)
        this.wrong.text = context.getString(R.string.mt_wrong, wrong)
        // Each bind replaces the previous click listener, so only the latest onToggle is called.
        setOnClickListener {
            isChecked = !isChecked
            onToggle(isChecked, this)
        }
    }
}

/** An item of a test result: its number, the option chosen, and right or wrong (a written answer with no key: being graded). */
class QuestionItemView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad / 2, pad, pad / 2)
        textSize = 15f
    }

    fun bind(questionId: String, userAnswer: Int, result: Int) {
        // A result of 2 overrides the chosen option. Otherwise option 0 shows "A" and option 2
        // shows "C". A negative userAnswer, meaning no choice, shows a dash.
        val answer = if (result == 2) context.getString(R.string.being_graded) else if (userAnswer >= 0) ('A' + userAnswer).toString() else "—"
        text = context.getString(R.string.mt_question_no, questionId) + ": " + answer
        // 1 is right (green), 0 is wrong (red), and 2 is being graded (blue). Any other value uses
        // the plain text colour.
        setTextColor(ContextCompat.getColor(context, when (result) {
            1 -> R.color.green_1
            0 -> R.color.red_light
            2 -> R.color.blue_color
            else -> R.color.text_primary
        }))
    }
}
