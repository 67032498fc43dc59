/*
 * Setting text parses the markup into pieces, each with its bold state: a ruby pair, a single CJK
 * character, a word with its trailing spaces, a whitespace run, or a line break. onMeasure breaks
 * the pieces greedily into lines at the available width and stores them. onDraw draws only those
 * stored lines, so it depends on a measure pass after each text change, which the setter requests.
 * A piece's width is the larger of its base and its reading, and both are centred within it. Every
 * line is one reading row plus one base row tall.
 */
package com.belmevex.zendevo.custom.furigana

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

/**
 * Draws text marked up as `<ruby>base<rt>reading</rt></ruby>` with each reading in small type over
 * its base, wrapping by character for Chinese and by word otherwise. `<b>` makes text bold; other
 * tags are dropped.
 */
class NewFuriganaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private class Piece(val base: String, val ruby: String?, val bold: Boolean, val lineBreak: Boolean = false)

    /**
     * scaledDensity makes the 16 and 9 sizes follow the user's font scale, as sp does.
     */
    private val density = resources.displayMetrics.scaledDensity
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 16 * density; color = Color.BLACK }
    private val rubyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 9 * density; color = Color.BLACK }
    private var units = emptyList<Piece>()
    private var lines = emptyList<List<Piece>>()

    var text: String = ""
        set(value) {
            field = value
            units = parse(value)
            requestLayout()
            invalidate()
        }

    fun setText(text: CharSequence?) {
        this.text = text?.toString() ?: ""
    }

    fun setTextColor(color: Int) {
        basePaint.color = color
        rubyPaint.color = color
        invalidate()
    }

    private fun parse(markup: String): List<Piece> {
        val out = ArrayList<Piece>()
        var bold = false
        // Alternatives in order: a whole ruby element (group 1 is the base, group 2 the reading),
        // br, b or /b (the slash lands in group 3), any other tag, and then plain text runs.
        val token = Regex("<ruby[^>]*>(.*?)<rt[^>]*>(.*?)</rt>\\s*</ruby>|<br\\s*/?>|<(/?)b>|<[^>]+>|[^<]+", RegexOption.IGNORE_CASE)
        for (m in token.findAll(markup)) {
            val s = m.value
            // Plain text is decoded and split so Chinese wraps by character. For example, "你好 ok
            // go" gives 你, 好, " ", "ok ", "go".
            when {
                s.startsWith("<ruby", true) -> out.add(Piece(strip(m.groupValues[1]), strip(m.groupValues[2]), bold))
                s.startsWith("<br", true) -> out.add(Piece("", null, bold, lineBreak = true))
                // Group 3 is empty for <b> and "/" for </b>, so bold simply switches on or off; no
                // nesting depth is kept.
                s.equals("<b>", true) || s.equals("</b>", true) -> bold = m.groupValues[3].isEmpty()
                // Other tags are dropped, but the text between them still goes through the text
                // branch.
                s.startsWith("<") -> {}
                else -> Regex("[\\u3400-\\u9fff]|[^\\s\\u3400-\\u9fff]+\\s*|\\s+").findAll(decode(s))
                    .forEach { out.add(Piece(it.value, null, bold)) }
            }
        }
        return out
    }

    /**
     * Inner tags such as b are removed from the base and reading, so the piece takes the bold
     * state around the ruby element.
     */
    private fun strip(s: String) = decode(s.replace(Regex("<[^>]+>"), ""))

    /**
     * &amp; is replaced last, so "&amp;lt;" ends up as "&lt;" rather than "<".
     */
    private fun decode(s: String) = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    private fun widthOf(piece: Piece): Float {
        // This sets the typeface on the shared basePaint as a side effect. onDraw calls widthOf
        // just before drawing each base, so each base is drawn and measured in its own weight.
        basePaint.typeface = if (piece.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        return maxOf(basePaint.measureText(piece.base), piece.ruby?.let { rubyPaint.measureText(it) } ?: 0f)
    }

    private fun lineHeight() = rubyPaint.fontSpacing + basePaint.fontSpacing

    private fun breakLines(maxWidth: Float): List<List<Piece>> {
        val result = ArrayList<List<Piece>>()
        var line = ArrayList<Piece>()
        var used = 0f
        for (u in units) {
            // A break closes the current line even when it is empty, so two breaks in a row leave
            // a blank line.
            if (u.lineBreak) {
                result.add(line); line = ArrayList(); used = 0f; continue
            }
            val w = widthOf(u)
            // A piece wider than the line still goes onto an empty line, so nothing is lost. For
            // example, maxWidth 100 with widths 40, 40, 30 gives [40, 40] and [30].
            if (line.isNotEmpty() && used + w > maxWidth) {
                result.add(line); line = ArrayList(); used = 0f
            }
            line.add(u)
            used += w
        }
        if (line.isNotEmpty()) result.add(line)
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The natural width puts every piece on one line; line breaks are not counted here.
        val natural = units.sumOf { widthOf(it).toDouble() }.toFloat()
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            (natural + paddingLeft + paddingRight).toInt()
        else resolveSize((natural + paddingLeft + paddingRight).toInt(), widthMeasureSpec)
        // The floor of 1 px keeps a zero-width view from leaving maxWidth at 0 or below; at 1 px
        // each piece gets its own line.
        lines = breakLines((width - paddingLeft - paddingRight).toFloat().coerceAtLeast(1f))
        // Empty text still reserves the height of one line.
        val height = (lines.size.coerceAtLeast(1) * lineHeight()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val available = (width - paddingLeft - paddingRight).toFloat()
        var top = paddingTop.toFloat()
        for (line in lines) {
            val lineWidth = line.sumOf { widthOf(it).toDouble() }.toFloat()
            // Only centre and end alignment move a line; every other value starts at the left
            // padding.
            var x = paddingLeft + when (textAlignment) {
                TEXT_ALIGNMENT_CENTER -> (available - lineWidth) / 2
                TEXT_ALIGNMENT_TEXT_END, TEXT_ALIGNMENT_VIEW_END -> available - lineWidth
                else -> 0f
            }
            val rubyBaseline = top - rubyPaint.ascent()
            // The base baseline sits one reading row lower than the top, so the readings fit above
            // the bases.
            val baseBaseline = top + rubyPaint.fontSpacing - basePaint.ascent()
            for (u in line) {
                val w = widthOf(u)
                u.ruby?.let { canvas.drawText(it, x + (w - rubyPaint.measureText(it)) / 2, rubyBaseline, rubyPaint) }
                canvas.drawText(u.base, x + (w - basePaint.measureText(u.base)) / 2, baseBaseline, basePaint)
                x += w
            }
            top += lineHeight()
        }
    }
}
