/*
 * Shows the active translation model as a tappable pill, or as a tab when tabStyle is set, and
 * lets the user pick another model from a popup list. configure or selectMode changes current, and
 * updateAppearance redraws the view, passing to updateTabAppearance in tab style.
 * requestLayoutUpTree then forces the new size to be measured. A tap opens showPopup, which builds
 * one row per entry in sources through bindRow and places the window inside the screen. Picking a
 * row goes through selectMode, which records previousMode, saves some models through PrefAnalyzer
 * and calls onModelChange; restorePreviousMode undoes the last change.
 */
package com.belmevex.zendevo.view.custom

import databinding.ItemTranslateModelBinding
import databinding.ViewTranslateModelPickerBinding
import extensions.setTintColor
import model.TranslateModel
import preferences.PrefAnalyzer
import com.belmevex.zendevo.R.color as Colors
import com.belmevex.zendevo.R.drawable as Drawables
import com.belmevex.zendevo.R.string as Strings
import utils.DisplayUtils
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import kotlin.math.max

class TranslateModelPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTranslateModelPickerBinding.inflate(LayoutInflater.from(context), this)

    private val prefAnalyzer by lazy { PrefAnalyzer(context) }
    /**
     * These are the models listed in the popup, in order. Only configure replaces them, and it
     * swaps an empty list for these three defaults, so the list is never empty.
     */
    var sources: List<TranslateModel> = listOf(TranslateModel.GOOGLE, TranslateModel.FLASH, TranslateModel.AI)
        private set

    var current: TranslateModel =
        TranslateModel.GOOGLE
        private set

    /**
     * Only selectMode sets this, to the model being replaced. It holds one step of history for
     * restorePreviousMode.
     */
    var previousMode: TranslateModel =
        TranslateModel.GOOGLE
        private set

    var onModelChange: ((TranslateModel) -> Unit)? = null
    var onBodyTap: (() -> Unit)? = null

    /**
     * Only tab style reads this value, so a change redraws only when tabStyle is on.
     */
    var tabSelected: Boolean = true
        set(value) {
            field = value
            if (tabStyle) updateAppearance()
        }
    var tabStyle = false
        set(value) { field = value; updateAppearance() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        DisplayUtils.apply {
            val hPad = dpToPx(12f, context)
            val vPad = dpToPx(6f, context)
            setPadding(hPad, vPad, hPad, vPad)
        }
        clipToOutline = true
        outlineProvider = ViewOutlineProvider.BACKGROUND
        elevation = DisplayUtils.dpToPx(1f, context).toFloat()

        // Returning true consumes every event, so the click fires only through performClick on
        // ACTION_UP. onBodyTap runs on every tap, before the chevron-area check.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
                onBodyTap?.invoke()
                // In tab style only the trailing chevron area opens the picker
                val chevronArea = width - DisplayUtils.dpToPx(40f, context)
                // If 40 dp converts to 120 px on a 300 px wide tab, only taps at x of 180 or more
                // open the popup; outside tab style any tap does.
                if (!tabStyle || event.x >= chevronArea) {
                    showPopup()
                }
            }
            true
        }

        updateAppearance()
    }

    /**
     * This bypasses selectMode, so nothing is saved, previousMode stays the same and onModelChange
     * is not called.
     */
    fun configure(sources: List<TranslateModel>, current: TranslateModel) {
        this.sources =
            sources.ifEmpty { listOf(TranslateModel.GOOGLE, TranslateModel.FLASH, TranslateModel.AI) }
        this.current = current
        updateAppearance()
        requestLayoutUpTree()
    }

    fun showPopup() {
        val inflater = LayoutInflater.from(context)

        val content = LinearLayout(context).apply {
            orientation = VERTICAL
            background = ContextCompat.getDrawable(context, Drawables.bgPopup)
            clipToOutline = true
            outlineProvider = ViewOutlineProvider.BACKGROUND
        }

        val popupW = DisplayUtils.dpToPx(248f, context)

        // Being focusable with a background drawable and outside touches enabled lets a tap
        // outside the window dismiss it.
        val popup = PopupWindow(content, popupW, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, Drawables.bgPopup))
            isOutsideTouchable = true
            elevation = DisplayUtils.dpToPx(20f, context).toFloat()
        }

        for ((index, mode) in sources.withIndex()) {
            // Dividers go only between rows, so n models give n - 1 dividers.
            if (index > 0) {
                content.addView(createDivider())
            }

            val rowBinding = ItemTranslateModelBinding.inflate(inflater, content, false)
            bindRow(rowBinding, mode)

            rowBinding.root.setOnClickListener { _ ->
                popup.dismiss()
                selectMode(mode)
            }

            content.addView(rowBinding.root)
        }

        // The width is exact and the height unbounded, so the popup's natural height is known
        // before it is shown; the above-or-below choice needs that height.
        content.measure(
            MeasureSpec.makeMeasureSpec(popupW, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val pH = content.measuredHeight

        val margin = DisplayUtils.dpToPx(16f, context)
        val anchor = IntArray(2).also { getLocationOnScreen(it) }
        val screenW = resources.displayMetrics.widthPixels
        val screenBottom = Rect().also { getWindowVisibleDisplayFrame(it) }.bottom

        // Center under the picker, kept inside the screen margins
        var x = (this.width - popupW) / 2
        // Suppose the view is 300 px wide and popupW is 744 px. Then x is -222; with anchor x 100
        // and a 48 px margin, 100 - 222 falls below 48, so x becomes -52.
        if (anchor[0] + x < margin) x = margin - anchor[0]
        val rightBound = screenW - margin
        if (anchor[0] + x + popupW > rightBound) x = rightBound - popupW - anchor[0]

        // Open above the picker when there is not enough room below it
        val gap = DisplayUtils.dpToPx(6f, context)
        val topVis = anchor[1] + this.height
        // Offsets count from the picker's bottom edge, which is topVis. With screenBottom 2000,
        // topVis 1700, pH 400 and a 48 px margin, the 300 px free is under 448. The popup
        // therefore opens above, shifted up by the picker height plus pH plus the gap.
        val yOff = if ((screenBottom - topVis) >= pH + margin) gap else -(this.height + pH + gap)

        popup.showAsDropDown(this, x, yOff)
    }

    fun bindRow(row: ItemTranslateModelBinding, mode: TranslateModel) {
        row.ivRowIcon.setImageResource(if (mode == TranslateModel.AI) Drawables.icAiGradient else getModeIcon(mode))
        row.tvRowTitle.text = getModeTitle(mode)
        row.tvRowSubtitle.text = getModeLabel(mode)

        // The shader is cleared first so that only the AI branch draws gradient text.
        row.tvRowTitle.paint.shader = null

        when (mode) {
            TranslateModel.AI -> {
                // Clearing the tint and filter lets the gradient icon keep its own colours.
                row.ivRowIcon.imageTintList = null
                row.ivRowIcon.clearColorFilter()
                row.tvRowTitle.setTextFont("4")
                val colors = intArrayOf(
                    ContextCompat.getColor(context, Colors.aiGradientStart),
                    ContextCompat.getColor(context, Colors.aiGradientMiddle),
                    ContextCompat.getColor(context, Colors.aiGradientEnd)
                )
                val paint = row.tvRowTitle.paint
                val w = paint.measureText(row.tvRowTitle.text.toString())
                // The gradient runs from x 0 across the measured text width. max(w, 1f) keeps its
                // end point apart from its start when the text measures zero width.
                paint.shader = LinearGradient(
                    0f, 0f, max(w, 1f), 0f, colors, null, Shader.TileMode.CLAMP
                )
            }

            TranslateModel.FLASH -> {
                row.ivRowIcon.setTintColor(Colors.flashAccent)
                row.tvRowTitle.setTextFont("1")
                row.tvRowTitle.setTextColor(ContextCompat.getColor(context, Colors.flashAccent))
            }

            else -> {
                row.ivRowIcon.setTintColor(Colors.iconPrimary)
                row.tvRowTitle.setTextFont("1")
                row.tvRowTitle.setTextColor(ContextCompat.getColor(context, Colors.textPrimary))
            }
        }
    }

    fun createDivider(): View {
        return View(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, Colors.divider))
            val h = DisplayUtils.dpToPx(16f, context)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1
            ).apply {
                marginStart = h
                marginEnd = h
            }
        }
    }

    // The string resources hold "title · description"; the title is the part before the dot
    fun getModeTitle(mode: TranslateModel): String {
        // FLASH uses its whole string and AI a fixed title. Any other model, GOOGLE included,
        // takes the Google string; a string with no dot is returned whole.
        return when (mode) {
            TranslateModel.FLASH -> context.getString(Strings.translateModelFlash)

            TranslateModel.CONTRIBUTION -> context.getString(Strings.translateModelContribution).substringBefore("·")
                .trim()

            TranslateModel.DICTIONARY -> context.getString(Strings.translateModelDictionary).substringBefore("·")
                .trim()

            TranslateModel.AI -> "AI"

            else -> context.getString(Strings.translateModelGoogle).substringBefore("·")
                .trim()
        }
    }

    fun getModeLabel(mode: TranslateModel): String {
        val full = when (mode) {
            TranslateModel.DICTIONARY -> context.getString(Strings.translateModelDictionary)
            TranslateModel.CONTRIBUTION -> context.getString(Strings.translateModelContribution)
            TranslateModel.FLASH -> context.getString(
                Strings.translateModelFlashDetail
            )

            TranslateModel.AI -> context.getString(Strings.translateModelAi)
            else -> context.getString(Strings.translateModelGoogle)
        }
        // "X · Y" gives "Y". With no dot, substringAfter returns the whole string, so the label
        // repeats the full text.
        return full.substringAfter("·").trim()
    }

    fun getModeIcon(mode: TranslateModel): Int {
        return when (mode) {
            TranslateModel.DICTIONARY -> Drawables.icDictionary
            TranslateModel.CONTRIBUTION -> Drawables.icContribution
            TranslateModel.FLASH -> Drawables.icFlash
            TranslateModel.AI -> Drawables.icAi
            else -> Drawables.icTranslate
        }
    }

    /**
     * Outside tab style, the three branches differ only in background and font. Icon, text and
     * chevron colours are the same for all of them.
     */
    fun updateAppearance() {
        if (tabStyle) {
            updateTabAppearance()
            return
        }
        val display = current
        binding.apply {
            ivModelIcon.setImageResource(getModeIcon(display))
            tvModelName.text = getModeTitle(display)

            when (display) {
                TranslateModel.AI -> {
                    setBackgroundResource(Drawables.bgPickerAi)
                    ivModelIcon.setTintColor(Colors.pickerIcon)
                    tvModelName.setTextFont("4")
                    tvModelName.setTextColor(ContextCompat.getColor(context, Colors.pickerText))
                    ivModelChevron.setTintColor(Colors.pickerIcon)
                }

                TranslateModel.FLASH -> {
                    setBackgroundResource(Drawables.bgPickerFlash)
                    ivModelIcon.setTintColor(Colors.pickerIcon)
                    tvModelName.setTextFont("1")
                    tvModelName.setTextColor(ContextCompat.getColor(context, Colors.pickerText))
                    ivModelChevron.setTintColor(Colors.pickerIcon)
                }

                else -> {
                    setBackgroundResource(Drawables.bgPickerDefault)
                    ivModelIcon.setTintColor(Colors.pickerIcon)
                    tvModelName.setTextFont("1")
                    tvModelName.setTextColor(ContextCompat.getColor(context, Colors.pickerText))
                    ivModelChevron.setTintColor(Colors.pickerIcon)
                }
            }
        }
    }

    /**
     * Tab style sizes the view itself and colours it by tabSelected. A selected AI tab alone gets
     * the gradient icon and gradient title.
     */
    fun updateTabAppearance() {
        binding.apply {
            tvModelName.text = getModeTitle(current)

            tvModelName.paint.shader = null

            (ivModelChevron.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = DisplayUtils.dpToPx(4f, context)
            ivModelChevron.requestLayout()

            // Width is computed from the content so the tab wraps its label exactly
            val iconW = DisplayUtils.dpToPx(16f, context)
            val gapW = DisplayUtils.dpToPx(4f, context)
            // The font is set before measuring because the text width depends on the typeface.
            tvModelName.setTextFont(if (current == TranslateModel.AI) "4" else if (tabSelected) "1" else "0")
            // Rounding up keeps a fractional text width from clipping the label's last pixel.
            val textW = Math.ceil(tvModelName.paint.measureText(tvModelName.text.toString()).toDouble()).toInt()
            val chevronW = DisplayUtils.dpToPx(4f, context)
            val chevronMarginW = DisplayUtils.dpToPx(12f, context)
            // Take padding of 36 px on each side, icon 48, gap 12, text 150, chevron 12 and
            // chevron margin 36. That gives 36+48+12+150+12+36+36 = 330 px.
            val newWidth = paddingStart + iconW + gapW + textW + chevronW + chevronMarginW + paddingEnd
            // layoutParams is reassigned only when the width changes, which avoids a layout
            // request on every redraw.
            layoutParams?.let { if (it.width != newWidth) { it.width = newWidth; layoutParams = it } }

            setBackgroundResource(if (tabSelected) Drawables.bgTabSelected else Drawables.bgTabUnselected)

            val color = if (tabSelected) Colors.textPrimary else Colors.pickerText
            ivModelChevron.setTintColor(if (tabSelected) Colors.iconPrimary else Colors.pickerIcon)

            if (current == TranslateModel.AI) {
                tvModelName.setTextFont("4")
                if (tabSelected) {
                    ivModelIcon.setImageResource(Drawables.icAiGradient)
                    ivModelIcon.imageTintList = null
                    ivModelIcon.clearColorFilter()
                    val colors = intArrayOf(
                        ContextCompat.getColor(context, Colors.aiGradientStart),
                        ContextCompat.getColor(context, Colors.aiGradientMiddle),
                        ContextCompat.getColor(context, Colors.aiGradientEnd)
                    )
                    tvModelName.setTextColor(ContextCompat.getColor(context, color))
                    val w = tvModelName.paint.measureText(tvModelName.text.toString())
                    tvModelName.paint.shader = LinearGradient(
                        0f, 0f, max(w, 1f), 0f, colors, null, Shader.TileMode.CLAMP
                    )
                } else {
                    ivModelIcon.setImageResource(getModeIcon(current))
                    ivModelIcon.setTintColor(Colors.pickerIcon)
                    tvModelName.setTextColor(ContextCompat.getColor(context, color))
                }
            } else {
                ivModelIcon.setImageResource(getModeIcon(current))
                ivModelIcon.setTintColor(if (tabSelected) Colors.iconPrimary else Colors.pickerIcon)
                tvModelName.setTextFont(if (tabSelected) "1" else "0")
                tvModelName.setTextColor(ContextCompat.getColor(context, color))
            }
        }
    }

    /**
     * forceLayout marks this view and every ancestor to measure again even if their specs are
     * unchanged. The root's requestLayout then starts that pass, so a new tab width reaches
     * parents that cache their size.
     */
    fun requestLayoutUpTree() {
        var v: View? = this
        while (v != null) {
            v.forceLayout()
            v = v.parent as? View
        }
        rootView.requestLayout()
    }

    fun selectMode(mode: TranslateModel) {
        val old = current
        // Picking the model already shown saves nothing, keeps previousMode and does not call
        // onModelChange.
        if (old == mode) return
        previousMode = old
        current = mode
        // A model is saved only when isPersistent returns true, and usage is recorded only when
        // countsUsage does.
        if (mode.isPersistent())
            prefAnalyzer.saveTranslateModel(mode)
        if (mode.countsUsage())
            prefAnalyzer.recordModelUsage()
        updateAppearance()
        requestLayoutUpTree()
        // The callback runs last, after the view and the stored preference already reflect the new
        // model.
        onModelChange?.invoke(mode)
    }

    /**
     * previousMode is not updated here, so a second call leaves current unchanged. No usage is
     * recorded, no layout pass is forced and onModelChange is not called.
     */
    fun restorePreviousMode() {
        current = previousMode
        if (current.isPersistent())
            prefAnalyzer.saveTranslateModel(previousMode)
        updateAppearance()
    }
}
