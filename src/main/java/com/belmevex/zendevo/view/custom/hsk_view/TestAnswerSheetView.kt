/*
 * Builds an HSK answer sheet inside the inflated lnSheetPage container. Each section gets a
 * bordered box with a bold title and a divider. Each group in it gets its passage text and then
 * numbered square buttons, five to a row. showExam clears the container and calls addSectionRow,
 * addSectionTitle, addPassageText and addQuestionButtons in that order, and addQuestionButtons
 * calls addOptionButton for each entry. The shared state is unit, which sizes every margin;
 * labelIndex, which numbers buttons across all groups; and showResultMode, which switches button
 * styling between answering and result review.
 */
package com.belmevex.zendevo.view.custom.hsk_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.extensions.setClickAction
import com.belmevex.zendevo.model.HskExam
import com.belmevex.zendevo.model.HskExam.ExamGroup
import com.belmevex.zendevo.model.HskExam.ExamQuestion
import com.belmevex.zendevo.model.HskExam.ExamSection
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.dimen as DimenRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.animation.Animations

class TestAnswerSheetView constructor(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Stays null when the view is built with a null context, and addOptionButton then falls back
     * to a width of 1000 for its margin calculation.
     */
    private val prefs = context?.let { AppPreferences(it, "PREF_ZENDEVO") }

    private var sheetLayout: LinearLayout? = null
    /**
     * Base spacing in pixels, truncated from the spacingUnit dimen; every padding, margin and
     * button size in this view is a multiple of it.
     */
    private var unit: Int = 0
    /**
     * Incremented before each button label is written, so numbering starts at 1 only if this is 0;
     * showExam does not reset it, so a second call keeps counting from where the last one stopped.
     */
    var labelIndex = 0
    /**
     * Read while each button is built, so it must be set before showExam to affect the sheet.
     */
    var showResultMode: Boolean = false

    init {
        initViews()
        // Runs after initViews, which is fine because inflation does not use unit.
        unit = resources.getDimension(DimenRes.spacingUnit).toInt()
    }

    fun initViews() {
        inflate(context, LayoutId.view_test_answer_sheet, this)
        sheetLayout = findViewById(IdRes.lnSheetPage)
    }

    fun showExam(
        hskExam: HskExam,
        activeSection: ExamSection?,
        isShowAllSection: Boolean = false,
        onItemClicked: (ExamQuestion) -> Unit,
    ) {
        // Without the inflated container there is nowhere to draw, so the call does nothing.
        val layout = sheetLayout ?: return
        // With no section given, the first section counts as active; an exam with no sections
        // throws here.
        val activeSection: ExamSection =
            activeSection ?: hskExam.sections[0]
        // Clears the previous sheet so that repeated calls don't stack boxes.
        layout.removeAllViews()
        hskExam.sections.forEachIndexed { sIndex, section ->
            val sectionBox = addSectionRow(layout)
            addSectionTitle(sectionBox, section)
            section.groups.forEach { group ->
                addPassageText(sectionBox, group)
                var isActive =
                    isShowAllSection || section == activeSection
                // Sections at index 2 and later are locked when the exam config sets
                // isWritingLocked. With three sections, only the third is affected.
                val isEnableWriting: Boolean =
                    !(sIndex >= 2 && hskExam.config?.isWritingLocked == true)
                // isActive becomes the button's isEnable, so groups outside the active section get
                // disabled buttons unless isShowAllSection is true.
                addQuestionButtons(sectionBox, group, isActive, isEnableWriting, onItemClicked)
            }
        }
    }

    fun addPassageText(parent: LinearLayout, group: ExamGroup) {
        val tv = CustomTextView(parent.context, null).apply {
            layoutParams = LinearLayout.LayoutParams(-1, -2)
            setPadding(unit * 4, unit * 3, unit * 4, 0)
            text = group.content
            textSize = 17f
            setTextColor(resolveColor(ColorRes.textPrimary))
        }
        parent.addView(tv)
    }

    fun addQuestionButtons(
        parent: LinearLayout,
        group: ExamGroup,
        isEnable: Boolean,
        isWritingEnabled: Boolean,
        onItemClicked: (ExamQuestion) -> Unit,
    ) {
        // These three lists run in parallel: index i holds the question that is tapped, plus the
        // answered and chosen flags shown on button i.
        val questions = mutableListOf<ExamQuestion>()
        val answers = mutableListOf<Boolean>()
        val choices = mutableListOf<Boolean>()
        group.questions.forEach { q ->
            if (q.children.isNullOrEmpty()) {
                questions.add(q)
                answers.add(q.isAnswered)
                choices.add(q.isChosen)
            } else {
                // A question with children yields one button per sub-question. Each button shows
                // that sub-question's flags, but a tap reports the parent q.
                q.subQuestions.forEach {
                    questions.add(q)
                    answers.add(it.isAnswered)
                    choices.add(it.isChosen)
                }
            }
        }
        var currentRow: LinearLayout? = null
        questions.forEachIndexed { idx, q ->
            if (currentRow == null) currentRow = newRow()
            currentRow?.let {
                addOptionButton(
                    it,
                    "${++labelIndex}",
                    isEnable,
                    answers[idx],
                    choices[idx],
                    isWritingEnabled || q.type == 0
                ) {
                    onItemClicked(q)
                }
            }
            // Closes a row after every fifth button. For example, 12 questions give rows of 5, 5
            // and 2, and the last partial row is added after the loop.
            if ((idx + 1) % 5 == 0) {
                parent.addView(currentRow)
                currentRow = null
            }
        }
        // Adds the partial row that the modulo check never closed; when the count is a multiple of
        // 5, this is already null.
        currentRow?.let { parent.addView(it) }
    }

    fun addOptionButton(
        parent: LinearLayout,
        text: String,
        isEnable: Boolean,
        isAnswered: Boolean,
        isChosen: Boolean,
        isTester: Boolean,
        onAnswerClick: () -> Unit,
    ) {
        val tv = CustomTextView(parent.context, null).apply {
            // In result mode, activation follows the chosen flag and the background shows whether
            // the item was answered. In normal mode, activation and colour follow isAnswered.
            if (showResultMode) {
                isActivated = isChosen
                if (isAnswered) {
                    // Answered items use the locked result background and text colour when
                    // isTester is false, so locked writing answers look different.
                    setBackgroundResource(
                        if (isTester) DrawableRes.bgOptionResult else DrawableRes.bgOptionResultLocked
                    )
                    if (isTester) {
                        setTextColor(resolveColor(if (isChosen) ColorRes.textOptionChosen else ColorRes.textOptionResult))
                    } else {
                        setTextColor(resolveColor(ColorRes.textOptionLocked))
                    }
                } else {
                    setBackgroundResource(DrawableRes.bgOptionResultEmpty)
                    setTextColor(resolveColor(ColorRes.textOptionResult))
                }
            } else {
                isActivated = isAnswered
                if (isEnable) {
                    setBackgroundResource(DrawableRes.bgOptionEnabled)
                    setTextColor(resolveColor(if (isAnswered) ColorRes.textOptionAnswered else ColorRes.textPrimary))
                } else {
                    setBackgroundResource(DrawableRes.bgOptionDisabled)
                    setTextColor(resolveColor(if (isAnswered) ColorRes.textOptionDisabledAnswered else ColorRes.textOptionDisabled))
                }
            }
            this.text = text
            gravity = Gravity.CENTER
            // Disabled buttons still show their state but ignore taps.
            isEnabled = isEnable
            textSize = 18f
            // Buttons are 10 units square. For example, with screenWidth 1080 and unit 8, each
            // later button gets a left margin of (1080 − 400 − 128) / 4 = 138 px, while the first
            // gets 32.
            val dim = unit * 10
            // The first button in a row gets a fixed margin; the others share the remaining width
            val margin = if (parent.childCount == 0) {
                unit * 4
            } else {
                ((prefs?.screenWidth ?: 1000) - unit * 50 - unit * 16) / 4
            }
            layoutParams = LinearLayout.LayoutParams(dim, dim).apply {
                setMargins(margin, unit * 2, 0, 0)
            }
            // The answer callback fires only after the press animation ends, not on touch.
            setClickAction { view ->
                view.animatePress {
                    onAnswerClick()
                }
            }
        }
        parent.addView(tv)
    }

    /**
     * Runs a 0.96 scale press effect and invokes onClick from the animation's end callback.
     */
    private inline fun View.animatePress(crossinline onClick: () -> Unit) {
        Animations.pressEffect(this, object : DialogCallback {
            override fun onAnimationEnd() {
                onClick()
            }
        }, 0.96f)
    }

    /**
     * Creates a vertical box, 4 units in from the sheet edges, and adds it to the sheet before
     * returning it for its title, passages and rows.
     */
    fun addSectionRow(sheetLayout: LinearLayout): LinearLayout {
        val sectionBox = LinearLayout(sheetLayout.context).apply {
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(unit * 4, unit * 4, unit * 4, 0)
            }
            setPadding(0, 0, 0, unit * 3)
            setBackgroundResource(DrawableRes.bgSectionBox)
            orientation = VERTICAL
        }
        sheetLayout.addView(sectionBox)
        return sectionBox
    }

    fun addSectionTitle(parent: LinearLayout, section: ExamSection) {
        val tvSection = CustomTextView(parent.context, null).apply {
            layoutParams = LinearLayout.LayoutParams(-1, -2)
            text = section.title
            setTypeface(null, Typeface.BOLD)
            setTextColor(resolveColor(ColorRes.textPrimary))
            textSize = 18f
            setPadding(unit * 4, unit * 3, unit * 4, unit * 3)
        }
        parent.addView(tvSection)
        val divider = View(parent.context).apply {
            // The divider is a quarter unit high, so for unit 8 it is 2 px; for unit below 4, the
            // integer division gives 0 and the line disappears.
            layoutParams = LinearLayout.LayoutParams(-1, unit / 4).apply {
                setMargins(unit * 4, 0, unit * 4, 0)
            }
            setBackgroundColor(resolveColor(ColorRes.divider))
        }
        parent.addView(divider)
    }

    /**
     * Rows are horizontal by LinearLayout default and span the full width; the caller attaches
     * them.
     */
    fun newRow(): LinearLayout = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(-1, -2)
    }

    /**
     * Resolves against this view's context, which picks the current theme's colour variant.
     */
    fun resolveColor(colorResId: Int): Int {
        return ContextCompat.getColor(context, colorResId)
    }
}
