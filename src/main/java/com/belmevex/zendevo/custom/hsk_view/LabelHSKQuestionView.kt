/*
 * Shows one labelled result row: a title with the total, correct count and score, a progress bar
 * with percent text, a round indicator and a vertical line. The constructor inflates the layout
 * and caches the child views, and setupLabel then fills them. When setupLabel gets an onClick, the
 * row becomes expandable. Each tap flips isShowVerticalLine, whose setter shows or hides the line.
 * The tap then updates the indicator and passes the new state and this view to the caller.
 */
package com.belmevex.zendevo.custom.hsk_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.StringHelper

class LabelHSKQuestionView : LinearLayout {
    private var tvProgress: TextView? = null
    private var tvIndicator: TextView? = null
    private var tvQuestionLabel: TextView? = null
    private var progressBar: ProgressBar? = null
    private var viewLineVertical: View? = null
    /**
     * Defaults to true, so the line shows until a click toggles it. The setter applies the
     * visibility at once and uses INVISIBLE, so the hidden line still keeps its space in the
     * layout.
     */
    var isShowVerticalLine = true
        set(value) {
            viewLineVertical?.visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }

    /**
     * The layout must be inflated into this view before initView looks up the children; otherwise
     * every findViewById lookup would come back null.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_label_question_view, this)
        initView()
    }

    private fun initView() {
        tvIndicator = findViewById(R.id.tvIndicator)
        tvProgress = findViewById(R.id.tvProgress)
        progressBar = findViewById(R.id.seekBar)
        tvQuestionLabel = findViewById(R.id.tvQuestionLabel)
        viewLineVertical = findViewById(R.id.viewVerticalLine)
    }

    fun setupLabel(
        labelName: String,
        total: Int,
        correct: Int,
        score: Float,
        onClick: ((isShowVerticalLine: Boolean, layout: LabelHSKQuestionView) -> Unit)? = null
    ) {
        tvQuestionLabel?.let {
            // Clickable rows get a larger bold title with normal-size stats, and plain rows get a
            // normal bold title with small stats. Both show the score with two decimals.
            it.text = if (onClick != null) {
                StringHelper.formatSpanned(
                    "<big><b><font color=\"${StringHelper.getColorHexa(
                        context,
                        R.color.colorTextBlack
                    )}\">$labelName ($total)</font></b></big><br>${
                    context.getString(
                        R.string.correct
                    )
                    }: $correct, ${context.getString(R.string.score)}: ${String.format(
                        "%.2f",
                        score
                    )}"
                )
            } else {
                StringHelper.formatSpanned(
                    "<b><font color=\"${StringHelper.getColorHexa(
                        context,
                        R.color.colorTextBlack
                    )}\">$labelName ($total)</font></b><br><small>${
                    context.getString(
                        R.string.correct
                    )
                    }: $correct, ${context.getString(R.string.score)}: ${String.format(
                        "%.2f",
                        score
                    )}</small>"
                )
            }
        }

        // Percent correct, truncated toward zero: for example, 7 correct out of 9 gives 77.77,
        // which shows as 77%.
        val progress = (correct.toFloat() / total * 100).toInt()

        // The bar only displays progress; swallow touches so it can't be dragged
        progressBar?.setOnTouchListener { _, _ ->
            true
        }

        progressBar?.progress = progress
        tvProgress?.text = "$progress%"

        // Clickable rows start with a '+' on an activated circle background, sized to the dp24
        // dimension. If layoutParams is still null, the size is left unchanged.
        if (onClick != null) {
            tvIndicator?.let {
                it.text = "+"
                it.setBackgroundResource(R.drawable.bg_circle_hsk_result)
                it.isActivated = true
                val px = resources.getDimension(R.dimen.dp24).toInt()
                it.layoutParams?.width = px
                it.layoutParams?.height = px
            }

            setOnClickListener {
                // Assigning the property runs its setter, so the line's visibility changes before
                // the indicator and the callback see the new value. '-' means the line is shown,
                // and the indicator stays activated only while the line is hidden.
                isShowVerticalLine = !isShowVerticalLine
                tvIndicator?.let {
                    it.text = if (isShowVerticalLine) "-" else "+"
                    it.isActivated = !isShowVerticalLine
                }

                onClick(
                    isShowVerticalLine,
                    this
                )
            }
        }

        // Brings the line in line with the current flag. A repeated setupLabel call keeps any flag
        // state from earlier clicks, and rows without onClick stay visible because the flag
        // defaults to true.
        viewLineVertical?.visibility =
            if (isShowVerticalLine) View.VISIBLE else View.INVISIBLE
    }
}
