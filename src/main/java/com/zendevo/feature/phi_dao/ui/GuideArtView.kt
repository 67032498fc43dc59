/*
 * Draws one of four illustrated scenes, chosen by step, onto a rounded dark panel. Every
 * coordinate is written on a fixed 96 by 84 grid and turned into pixels by toPxX and toPxY, which
 * read the scale factors that onDraw stores at the start of each frame. The helpers reuse one
 * shape paint, one text paint, a single Path and a single RectF. Each helper therefore sets the
 * style, color and alpha it needs, and puts alpha back to 255 or style back to fill where later
 * drawing expects it.
 */
package com.zendevo.feature.phi_dao.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class GuideArtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val path = Path()
    private val rect = RectF()
    /**
     * Pixels per grid unit, recomputed in onDraw; both stay 1 until the first draw.
     */
    private var scaleX = 1f
    private var scaleY = 1f
    /**
     * Setting the same value skips the redraw, and any value other than 1, 2 or 3, including 0 or
     * negatives, shows the finish scene.
     */
    var step: Int = 1
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // This must run before any toPx call. Example: a 192 x 168 view gives scaleX = 2 and
        // scaleY = 2, so grid point (48, 38) lands at pixel (96, 76); the two factors are
        // independent, so a view with another aspect ratio stretches the art.
        scaleX = width / SCENE_WIDTH
        scaleY = height / SCENE_HEIGHT
        paint.style = Paint.Style.FILL
        paint.color = skyBottom
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // The background fills the whole view, so each scene is drawn over a fresh panel.
        canvas.drawRoundRect(rect, 11f * scaleX, 11f * scaleX, paint)

        when (step) {
            1 -> drawWelcomeScene(canvas)
            2 -> drawCourseScene(canvas)
            3 -> drawHomeStudyScene(canvas)
            else -> drawFinishScene(canvas)
        }
    }

    private fun drawWelcomeScene(canvas: Canvas) {
        // Alpha is set after color because assigning a color replaces the paint's alpha as well.
        paint.color = 0xffcfdae6.toInt(); paint.alpha = 217
        canvas.drawCircle(toPxX(76f), toPxY(18f), toPxX(9f), paint)
        paint.alpha = 255
        paint.color = primaryPink; paint.alpha = 128
        listOf(16f to 14f, 40f to 26f, 60f to 52f).forEach { (x, y) -> canvas.drawCircle(toPxX(x), toPxY(y), toPxX(1f), paint) }
        paint.alpha = 255
        drawMonoLabel(canvas, "jiàoxué", 48f, 38f, primary)
        drawLabel(canvas, "教学", 48f, 58f, primaryPink, 19f)
        drawWave(canvas, 74f)
    }

    private fun drawCourseScene(canvas: Canvas) {
        textPaint.typeface = Typeface.MONOSPACE
        textPaint.textSize = toPxY(8f)
        textPaint.color = accentCyan
        // The widths are measured with the same monospace size used by drawText below, so the
        // centering matches what is drawn.
        val leftWidth = textPaint.measureText("jiao")
        textPaint.color = accentAmber
        val rightWidth = textPaint.measureText("xue")
        // Both syllables are drawn side by side, centered as one word.
        val startX = toPxX(48f) - (rightWidth + leftWidth) / 2f
        // Left alignment is needed because startX is the left edge of the word, and the alignment
        // returns to CENTER afterward because drawLabel and drawMonoLabel place text by its
        // center.
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = accentCyan
        canvas.drawText("jiao", startX, toPxY(24f), textPaint)
        textPaint.color = accentAmber
        // The second syllable starts exactly where the first ends, at startX plus its measured
        // width.
        canvas.drawText("xue", startX + leftWidth, toPxY(24f), textPaint)
        textPaint.textAlign = Paint.Align.CENTER
        drawLabel(canvas, "教学", 48f, 45f, 0xffffe9b8.toInt(), 18f)
        arrayOf(10f, 28f, 46f, 64f to 22f).forEachIndexed { index, item ->
            val (x, w) = if (item is Float) item to 15f else item as Pair<Float, Float>
            // The second card (index 1) is drawn selected, and the last card is 22 units wide
            // while the others are 15.
            drawCard(canvas, x, 56f, w, 13f, index == 1)
        }
        // A second row of three shorter cards sits below, none of them selected.
        arrayOf(19f, 37f, 55f).forEach { drawCard(canvas, it, 72f, 15f, 8f, false) }
    }

    private fun drawHomeStudyScene(canvas: Canvas) {
        // Two concentric outlined circles around (52, 30), with the inner one thicker and more
        // opaque.
        paint.style = Paint.Style.STROKE; paint.color = 0xffe8b756.toInt(); paint.strokeWidth = 1.5f * scaleX; paint.alpha = 191
        canvas.drawCircle(toPxX(52f), toPxY(30f), toPxX(13f), paint)
        paint.strokeWidth = 1f * scaleX; paint.alpha = 89
        canvas.drawCircle(toPxX(52f), toPxY(30f), toPxX(20f), paint)
        paint.alpha = 255
        // Style returns to fill before the text and the filled shapes that follow.
        paint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.DEFAULT
        textPaint.textSize = toPxY(8f)
        textPaint.color = 0xffffe9b8.toInt()
        canvas.drawText("nhà học", toPxX(52f), toPxY(34f), textPaint)
        paint.color = 0xffe8b756.toInt(); paint.strokeWidth = 2.6f * scaleX; paint.style = Paint.Style.STROKE; paint.strokeCap = Paint.Cap.ROUND
        // A round-capped stroked line runs from (18, 58) to (34, 44), where the filled triangle
        // below begins.
        canvas.drawLine(toPxX(18f), toPxY(58f), toPxX(34f), toPxY(44f), paint)
        // The triangle is filled, so style goes back to fill while the color stays the same.
        paint.style = Paint.Style.FILL
        path.reset(); path.moveTo(toPxX(34f), toPxY(44f)); path.lineTo(toPxX(40f), toPxY(41f)); path.lineTo(toPxX(37f), toPxY(47f)); path.close()
        canvas.drawPath(path, paint)
        drawMascot(canvas)
        drawWave(canvas, 76f)
    }

    private fun drawFinishScene(canvas: Canvas) {
        drawLabel(canvas, "下课", 48f, 46f, success, 18f)
        paint.color = starY; paint.style = Paint.Style.STROKE; paint.strokeWidth = 1.2f * scaleX; paint.alpha = 204
        canvas.drawLine(toPxX(36f), toPxY(54f), toPxX(60f), toPxY(54f), paint)
        paint.alpha = 255; paint.style = Paint.Style.FILL
        drawWave(canvas, 62f)
        drawPin(canvas, 36f, 15f, starY, 255)
        drawPin(canvas, 52f, 15f, starY, 255)
        drawPin(canvas, 68f, 15f, primaryPink, 56)
    }

    /**
     * Built from a faint oval, a large circle, two small circles, a small triangle and a trapezoid
     * in the lower left of the grid; the wave is drawn after it and paints over anything it
     * overlaps.
     */
    private fun drawMascot(canvas: Canvas) {
        paint.color = starY; paint.alpha = 71
        rect.set(toPxX(5f), toPxY(68f), toPxX(27f), toPxY(76f)); canvas.drawOval(rect, paint)
        paint.alpha = 255; paint.color = primaryPink; canvas.drawCircle(toPxX(16f), toPxY(63f), toPxX(8f), paint)
        paint.color = navy
        canvas.drawCircle(toPxX(13f), toPxY(62f), toPxX(2f), paint)
        canvas.drawCircle(toPxX(19f), toPxY(62f), toPxX(2f), paint)
        path.reset(); path.moveTo(toPxX(14.3f), toPxY(65.2f)); path.lineTo(toPxX(17.7f), toPxY(65.2f)); path.lineTo(toPxX(16f), toPxY(67.8f)); path.close(); canvas.drawPath(path, paint)
        paint.color = 0xffc8a06a.toInt()
        path.reset(); path.moveTo(toPxX(6f), toPxY(57f)); path.lineTo(toPxX(26f), toPxY(57f)); path.lineTo(toPxX(23f), toPxY(53f)); path.lineTo(toPxX(9f), toPxY(53f)); path.close(); canvas.drawPath(path, paint)
    }

    /**
     * Fills from the curve at height y down to the grid bottom at 84 across the full width. The
     * control points sit above and below y, and the curve ends 2 units higher at the right edge;
     * with y = 74 it starts at 74 and ends at 72.
     */
    private fun drawWave(canvas: Canvas, y: Float) {
        paint.color = primaryPink; paint.alpha = 235
        path.reset(); path.moveTo(0f, toPxY(y)); path.cubicTo(toPxX(30f), toPxY(y - 5f), toPxX(56f), toPxY(3f + y), toPxX(96f), toPxY(y - 2f)); path.lineTo(toPxX(96f), toPxY(84f)); path.lineTo(0f, toPxY(84f)); path.close(); canvas.drawPath(path, paint)
        paint.alpha = 255
    }

    private fun drawMonoLabel(canvas: Canvas, text: String, x: Float, y: Float, color: Int) {
        textPaint.typeface = Typeface.MONOSPACE; textPaint.textSize = toPxY(8f); textPaint.color = color
        canvas.drawText(text, toPxX(x), toPxY(y), textPaint)
    }

    private fun drawLabel(canvas: Canvas, text: String, x: Float, y: Float, color: Int, size: Float) {
        textPaint.typeface = Typeface.DEFAULT_BOLD; textPaint.textSize = toPxY(size); textPaint.color = color
        canvas.drawText(text, toPxX(x), toPxY(y), textPaint)
    }

    /**
     * Two cubic curves, mirrored about x, run from (x, y + 6) up to (x, y - 1) and back, so the
     * shape is symmetric; alpha is restored to 255 at the end.
     */
    private fun drawPin(canvas: Canvas, x: Float, y: Float, color: Int, alpha: Int) {
        paint.color = color; paint.alpha = alpha; path.reset(); path.moveTo(toPxX(x), toPxY(y + 6f)); path.cubicTo(toPxX(x - 6f), toPxY(y + 1f), toPxX(x - 5f), toPxY(y - 4f), toPxX(x), toPxY(y - 1f)); path.cubicTo(toPxX(x + 5f), toPxY(y - 4f), toPxX(x + 6f), toPxY(y + 1f), toPxX(x), toPxY(y + 6f)); path.close(); canvas.drawPath(path, paint); paint.alpha = 255
    }

    /**
     * Fills and then outlines the same rounded rectangle, with the radius following scaleX only
     * and a 1 pixel outline. Style is reset to fill because the helpers that follow draw filled
     * shapes without setting it.
     */
    private fun drawCard(canvas: Canvas, x: Float, y: Float, w: Float, h: Float, selected: Boolean) {
        rect.set(toPxX(x), toPxY(y), toPxX(x + w), toPxY(y + h)); val r = scaleX * 3f
        paint.style = Paint.Style.FILL; paint.color = if (selected) 0x29e8b756 else 0x1aeef4fa
        canvas.drawRoundRect(rect, r, r, paint)
        paint.style = Paint.Style.STROKE; paint.strokeWidth = 1f; paint.color = if (selected) 0x99e8b756.toInt() else 0x24eef4fa
        canvas.drawRoundRect(rect, r, r, paint)
        paint.style = Paint.Style.FILL
    }

    /**
     * Both conversions use the factors stored by the latest onDraw.
     */
    private fun toPxX(value: Float) = value * scaleX
    private fun toPxY(value: Float) = value * scaleY

    private companion object {
        // Scenes are laid out on a 96 x 84 unit grid scaled to the view size.
        const val SCENE_WIDTH = 96f
        const val SCENE_HEIGHT = 84f
        val skyBottom = 0xff0d141f.toInt()
        val navy = 0xff16202c.toInt()
        val primary = 0x9eeef4fa.toInt()
        val primaryPink = 0xffeef4fa.toInt()
        val starY = 0xffc9313e.toInt()
        val accentCyan = 0xff4fc79b.toInt()
        val accentAmber = 0xebcfdae6.toInt()
        val success = 0xfff9868a.toInt()
    }
}
