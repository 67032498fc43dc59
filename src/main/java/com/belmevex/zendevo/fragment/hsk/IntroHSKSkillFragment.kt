/*
 * Intro page for one HSK exam skill. The host must call applyProps with the skill and a next
 * callback before the view is created. onViewCreated then builds a one-row summary table and sets
 * the skill-specific introduction text and animation. The row holds the skill name, a nested
 * column of part names, the total question count, a nested column of per-part counts, the time,
 * and a nested column of per-part scores. Tapping start plays a scale animation and then invokes
 * the callback. A MediaPlayer is created with the fragment and released in onDestroy.
 */
package com.belmevex.zendevo.fragment.hsk

import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class IntroHSKSkillFragment : BaseFragment() {
    /**
     * Null until applyProps is called; a tap before that does nothing.
     */
    private var onNextClicked: (() -> Unit)? = null
    private val mp = MediaPlayer()
    private var skill: HSKExam.Skills? = null

    /**
     * These values live only in fields, not in the arguments, so they must be set on each instance
     * before its view is created.
     */
    fun applyProps(skill: HSKExam.Skills, onNextClicked: (() -> Unit)) {
        this.skill = skill
        this.onNextClicked = onNextClicked
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_intro_skill_hsk, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTable()
        setupView()
    }

    override fun onDestroy() {
        mp.release()
        super.onDestroy()
    }

    private fun setupView() {
        // Matches the Chinese skill names exactly; any other name leaves the layout's default text
        // and animation.
        when (skill?.name) {
            "书写" -> {
                requireView().findViewById<TextView>(R.id.tvIntroduction).text =
                    getString(R.string.introduction_skill_writing)
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnim)
                    .setAnimation(R.raw.intro_pencil)
            }
            "阅读" -> {
                requireView().findViewById<TextView>(R.id.tvIntroduction).text =
                    getString(R.string.introduction_skill_reading)
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnim)
                    .setAnimation(R.raw.intro_read)
            }
        }

        requireView().findViewById<TextView>(R.id.tvStart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The next callback is handed to AnimationHelper with a 0.95 scale, so navigation
                // goes through the animation helper instead of happening directly in the click.
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        onNextClicked?.invoke()
                    }
                }, .95f)
            }
        }
        )
    }

    private fun setupTable() {
        context?.let { context ->
            val layoutRow = TableRow(context)
            addDivider(layoutRow)
            var total = 0
            addTextView(layoutRow, skill?.name ?: "", 1.5F)

            val layoutParts = TableLayout(context)
            addDivider(layoutParts)
            addTableLayoutParams(layoutParts, 3.5F)

            val layoutNum = TableLayout(context)
            addDivider(layoutNum)
            addTableLayoutParams(layoutNum, 2f)

            val layoutScore = TableLayout(context)
            addDivider(layoutScore)
            addTableLayoutParams(layoutScore, 3.5F)
            // Each part adds exactly one row to each of the three nested columns, so the name,
            // count and score of a part line up by position.
            skill?.parts?.forEach { i ->
                total += i.amount
                val layoutRowPart = TableRow(context)
                addDivider(layoutRowPart)
                addTextView(layoutRowPart, i.name)
                layoutParts.addView(layoutRowPart)

                val layoutRowNum = TableRow(context)
                addDivider(layoutRowNum)
                addTextView(layoutRowNum, i.amount.toString())
                layoutNum.addView(layoutRowNum)

                val layoutRowScore = TableRow(context)
                addDivider(layoutRowScore)
                // The score is the per-question point times the amount, with one decimal, e.g.
                // point 2.0 and amount 5 give "10.0" followed by the localized points word.
                addTextView(
                    layoutRowScore,
                    String.format(
                        "%.1f ${getString(R.string.points)}", i.point * i.amount
                    )
                )
                layoutScore.addView(layoutRowScore)
            }

            // The order of these adds sets the column order, and the weights sum to 14 (1.5 + 3.5
            // + 2 + 2 + 1.5 + 3.5).
            layoutRow.addView(layoutParts)
            addTextView(layoutRow, "$total", 2.0F)
            layoutRow.addView(layoutNum)
            // The time gets an apostrophe suffix, e.g. 25 is shown as 25'.
            addTextView(layoutRow, "${skill?.time}\'", 1.5F)
            layoutRow.addView(layoutScore)
            requireView().findViewById<TableLayout>(R.id.tableIntro).addView(layoutRow)
        }
    }

    /**
     * Width is 0, so the weight alone splits the parent's width among its children.
     */
    private fun addTextView(
        layout: ViewGroup,
        text: String,
        weight: Float = 1.0F,
        colorText: Int = R.color.colorTextGray,
    ) {
        layout.context?.let { context ->
            val itemTable = TextView(context).apply {
                gravity = Gravity.CENTER
                layoutParams = TableRow.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    weight
                )
                this.text = text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                // Uses the same resource padding on all four sides, with text fixed at 12sp.
                val padding = resources.getDimensionPixelSize(R.dimen.dp4)
                setPadding(padding, padding, padding, padding)
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        colorText
                    )
                )
            }
            layout.addView(itemTable)
        }
    }

    /**
     * With the weights above, a 3.5 column takes 3.5/14, a quarter of the row's width.
     */
    private fun addTableLayoutParams(view: View, weight: Float = 1.0F) {
        view.layoutParams = TableRow.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            weight
        )
    }

    /**
     * Works for both TableRow and TableLayout because both are LinearLayouts, and it draws lines
     * only between children, not at the edges.
     */
    private fun addDivider(layout: LinearLayout, resColorId: Int = R.color.colorTextBlack) {
        layout.context?.let { context ->
            layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            layout.dividerDrawable =
                ColorDrawable(ContextCompat.getColor(context, resColorId))
        }
    }

}
