/*
 * Lays out one TextView per tag in rows that wrap at the available width, and centres each row
 * horizontally. Setting tags rebuilds every child, and each child's click listener keeps the text
 * and index it had when it was built. onMeasure and onLayout both split the children with rows, so
 * size and placement come from the same greedy split. onLayout reads the measured widths from the
 * onMeasure pass before it. The single gap value sets the tag padding, corner radius, stroke width
 * and the spacing between tags and between rows.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

/**
 * Row-wrapping tag cloud whose rows are centred; a tap reports the tag's text and its position.
 */
class MyCenteredTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Six dp in pixels. At density 2 it is 12, which gives horizontal padding 24, vertical padding
     * 12, corner radius 36 and stroke 12 / 4 + 1 = 4.
     */
    private val gap = (6 * resources.displayMetrics.density).toInt()
    private var onTagClickListener: ((String) -> Unit)? = null
    private var onTagPositionClickListener: ((Int) -> Unit)? = null

    var tags: List<String> = emptyList()
        set(value) {
            // toList copies the list, so later changes to the caller's list cannot drift away from
            // the views built here.
            field = value.toList()
            removeAllViews()
            field.forEachIndexed { position, tag -> addView(createTag(tag, position)) }
        }

    fun setOnTagClickListener(listener: (String) -> Unit) {
        onTagClickListener = listener
    }

    fun setOnTagPositionClickListener(listener: (Int) -> Unit) {
        onTagPositionClickListener = listener
    }

    private fun createTag(tag: String, position: Int) = TextView(context).apply {
        text = tag
        setPadding(gap * 2, gap, gap * 2, gap)
        background = GradientDrawable().apply {
            cornerRadius = gap * 3f
            setStroke(gap / 4 + 1, Color.GRAY)
        }
        // Both listeners fire on a tap, and either one may be unset; the position is the tag's
        // index at the time tags was set.
        setOnClickListener {
            onTagClickListener?.invoke(tag)
            onTagPositionClickListener?.invoke(position)
        }
    }

    /** Splits the children into rows that fit maxWidth. */
    private fun rows(maxWidth: Int): List<List<Int>> {
        val rows = mutableListOf<MutableList<Int>>()
        var used = 0
        for (i in 0 until childCount) {
            val w = getChildAt(i).measuredWidth
            // A new row starts when there is no row yet or the tag would overflow, so a tag wider
            // than maxWidth still gets a row of its own. For example, with maxWidth 100, gap 12
            // and widths 40, 40, 30: 40 + 12 + 40 = 92 fits, then 92 + 12 + 30 = 134 starts a new
            // row.
            if (rows.isEmpty() || used + gap + w > maxWidth) {
                rows.add(mutableListOf(i))
                used = w
            } else {
                rows.last().add(i)
                used += gap + w
            }
        }
        return rows
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit every tag falls into one row.
        val maxWidth = if (mode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Children get AT_MOST the available width, so a long tag is clamped to a row.
        // coerceAtLeast stops padding that is larger than the spec from giving a negative size.
        val childSpec = MeasureSpec.makeMeasureSpec(maxWidth.coerceAtLeast(0), MeasureSpec.AT_MOST)
        for (i in 0 until childCount) {
            getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        var height = 0
        var widest = 0
        for (row in rows(maxWidth)) {
            // Each row adds its tallest child plus one gap, so the height also carries a gap after
            // the last row.
            height += row.maxOf { getChildAt(it).measuredHeight } + gap
            widest = maxOf(widest, row.sumOf { getChildAt(it).measuredWidth } + gap * (row.size - 1))
        }
        val width = if (mode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec)
        else resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The width comes from the final bounds rather than the measure spec, so the rows here
        // follow the laid-out width.
        val maxWidth = r - l - paddingLeft - paddingRight
        var top = paddingTop
        for (row in rows(maxWidth)) {
            val rowWidth = row.sumOf { getChildAt(it).measuredWidth } + gap * (row.size - 1)
            // Centres the row. For example, with maxWidth 200 and a row of 92, the row starts 54
            // px past the left padding.
            var left = paddingLeft + (maxWidth - rowWidth) / 2
            val rowHeight = row.maxOf { getChildAt(it).measuredHeight }
            for (i in row) {
                val child = getChildAt(i)
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
                left += child.measuredWidth + gap
            }
            top += rowHeight + gap
        }
    }
}
