/*
 * Draws a ring chart of up to four colored segments over a full background circle, with a count
 * and a title stacked in its center. Segment values are percentages of a fixed total of 100.
 * setSegmentCounts turns raw counts into those percentages, stores the total to display and
 * redraws. layoutText recomputes the two vertical text offsets from font metrics, and onDraw
 * applies those offsets relative to the view's center. The paints are created lazily, so each one
 * reads the size fields only once, on its first use.
 */
package com.belmevex.zendevo.view.notebook

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.extensions.colorOf
import com.belmevex.zendevo.extensions.themeColor
import com.belmevex.zendevo.utils.DensityUtils

class ViewCircleAnalysisNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val blueColor: Int by lazy { context.colorOf(R.color.blue_7) }
    val yellowColorRes: Int by lazy { ContextCompat.getColor(context, R.color.yellow) }
    val greenColorRes: Int by lazy { ContextCompat.getColor(context, R.color.green) }
    val redColorRes: Int by lazy { ContextCompat.getColor(context, R.color.red) }

    /**
     * Lazy, so it takes strokeSize from its first access; changing strokeSize after the first draw
     * does not change this paint.
     */
    private val backgroundPaint: Paint by lazy { createBackgroundPaint() }
    /**
     * Each pair is a percentage (0–100 of total) and a color int, in the order blue, yellow, red,
     * green; all start at zero, so nothing but the background ring shows.
     */
    private var segments: List<Pair<Float, Int>> = createSegments()
    private val total: Float = 100f
    /**
     * Same lazy rule as backgroundPaint: strokeWidth is fixed at first use, usually the first
     * onDraw.
     */
    private val progressPaint: Paint by lazy { createProgressPaint() }
    private val textCountPaint: Paint by lazy { createTextCountPaint() }
    private val textTitlePaint: Paint by lazy { createTextTitlePaint() }
    private var title: String = context.getString(R.string.card)
    var strokeSize: Float = DensityUtils.dpToPx(16f, context).toFloat()
    var textTitleSize: Float = DensityUtils.dpToPx(15f, context).toFloat()
    var textCountSize: Float = DensityUtils.dpToPx(20f, context).toFloat()
    /**
     * Baseline offsets in pixels from the vertical center, added to cy in onDraw; layoutText
     * overwrites both.
     */
    var textTitleOffsetY = 50
    var textCountOffsetY = -10
    private var totalCount = 0

    fun createBackgroundPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.themeColor(R.attr.colorBackground)
        style = Paint.Style.STROKE
        strokeWidth = this@ViewCircleAnalysisNotebook.strokeSize
    }

    /**
     * Builds a fresh list on every call, so a caller cannot mutate the list that onDraw is
     * reading.
     */
    fun createSegments(
        blue: Float = 0f, yellow: Float = 0f, red: Float = 0f, green: Float = 0f
    ): List<Pair<Float, Int>> = ArrayList<Pair<Float, Int>>().apply {
        add(blue to blueColor)
        add(yellow to yellowColorRes)
        add(red to redColorRes)
        add(green to greenColorRes)
    }

    fun createProgressPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@ViewCircleAnalysisNotebook.strokeSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f
        // The radius subtracts the stroke width so the stroke, which is centered on the path,
        // stays inside the view's width; only width is used, and the circle is centered
        // vertically.
        val radius = (width - strokeSize) / 2
        val top = cy - radius
        val right = cx + radius
        val left = cx - radius
        val bottom = cy + radius

        canvas.drawCircle(cx, cy, radius, backgroundPaint)

        val arcs = ArrayList<Triple<Float, Float, Int>>()
        // Android measures angles clockwise from 3 o'clock, so 90 starts at 6 o'clock, and
        // negative spans sweep counterclockwise. For example, blue 25 gives span -90, so yellow
        // starts at 0.
        var startAngle = 90f
        for ((value, color) in segments) {
            val angleSpan = -(value / total * 360f)

            arcs.add(Triple(startAngle, angleSpan, color))

            startAngle += angleSpan
        }

        // Draw from the last segment to the first so earlier segments stay on top
        for (index in segments.indices.reversed()) {
            val (arcStart, arcSpan, arcColor) = arcs[index]

            progressPaint.color = arcColor
            canvas.drawArc(left, top, right, bottom, arcStart, arcSpan, false, progressPaint)

            segments[index].first
        }

        // textCountPaint centers text horizontally, so cx is the middle of the string, and the y
        // value is the baseline.
        canvas.drawText(totalCount.toString(), cx, cy + textCountOffsetY, textCountPaint)
        canvas.drawText(title, cx, cy + textTitleOffsetY, textTitlePaint)
    }

    fun createTextCountPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, R.font.racing_sans)
        color = ContextCompat.getColor(context, R.color.title)
        textSize = textCountSize
        textAlign = Paint.Align.CENTER
    }

    /**
     * isAntiAlias repeats what ANTI_ALIAS_FLAG already sets in the constructor.
     */
    fun createTextTitlePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, R.font.quantico)
        color = ContextCompat.getColor(context, R.color.value)
        textSize = textTitleSize
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    /**
     * layoutText does not invalidate, so callers that move the text call this afterwards to
     * redraw.
     */
    fun refresh() {
        requestLayout()
        invalidate()
    }

    /**
     * Each color's share is its count times 100 divided by totalInput plus blue. For example, blue
     * 10, yellow 20, red 5, green 5 and totalInput 30 give a divisor of 40 and shares of 25, 50,
     * 12.5 and 12.5. Only totalInput is shown as the center number.
     */
    fun setSegmentCounts(
        blue: Int, yellow: Int, red: Int, green: Int, totalInput: Int
    ) {
        segments = emptyList()

        val total = totalInput
        val hundred = 100f
        val sum = (total + blue).toFloat()

        segments = createSegments(
            blue = blue * hundred / sum,
            yellow = yellow * hundred / sum,
            red = red * hundred / sum,
            green = green * hundred / sum
        )

        totalCount = total

        invalidate()
    }

    fun layoutText(spacing: Int) {
        // Before the first layout the height is 0, and there is no center to measure from.
        if (height == 0) return

        val cy = height / 2f

        val countMetrics = textCountPaint.fontMetrics
        val countHeight = countMetrics.descent - countMetrics.ascent

        val titleMetrics = textTitlePaint.fontMetrics
        val titleHeight = titleMetrics.descent - titleMetrics.ascent

        // Each height is descent minus ascent, and ascent is negative. For example, a count of 30,
        // a title of 20 and spacing 10 make a 60 px block.
        val totalHeight = countHeight + spacing + titleHeight

        val topY = cy - totalHeight / 2f

        // This moves the top of the block down to the count's baseline. With height 200, topY is
        // 70, and ascent -24 gives countY 94 and a count offset of -6.
        val countY = topY - countMetrics.ascent

        // Offsets are relative to the vertical center used in onDraw
        textCountOffsetY = (countY - cy).toInt()
        // The title offset is the count offset plus the count height plus the spacing; continuing
        // the example, -6 + 30 + 10 = 34.
        textTitleOffsetY = (textCountOffsetY + countHeight + spacing).toInt()
    }
}
