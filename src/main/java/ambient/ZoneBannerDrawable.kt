/*
 * Paints a banner background clipped to a rounded rectangle whose top and bottom corner radii
 * differ. onBoundsChange builds the vertical gradient and the clip path, and draw only reads them,
 * so bounds must be set before drawing. draw fills the gradient inside the clip, then maps a
 * 160x30 design space onto the bounds for translucent curves, ovals and a dark strip. It then
 * restores the canvas and strokes an inset border. The fill and wave paints and one scratch path
 * are reused between steps, so each step sets the colour, width or shader it needs.
 */
package ambient

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws a rounded banner background: a vertical gradient, a translucent wave texture
 * and an optional border.
 */
class ZoneBannerDrawable(
    private val topRadius: Float,
    private val bottomRadius: Float,
    private val strokeWidth: Float,
) : Drawable() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var gradientShader: Shader? = null
    private val clipPath = Path()
    /**
     * Scratch path shared by drawWave and the border stroke; each user rewinds it before adding to
     * it.
     */
    private val waveClipPath = Path()
    private val boundsRect = RectF()
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 1f }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = STROKE_COLOR
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        if (w <= 0f || h <= 0f) return

        val clipCheckpoint = canvas.save()
        canvas.clipPath(clipPath)
        fillPaint.shader = gradientShader
        canvas.drawRect(bounds, fillPaint)
        // Cleared so the plain-colour fills further down are not painted with the gradient.
        fillPaint.shader = null

        // Wave texture drawn in a 160x30 design space: several translucent layers.
        val waveCheckpoint = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        // Each axis scales separately: 320x60 bounds give a factor of 2 on both axes, while 320x30
        // gives 2 across and 1 down.
        canvas.scale(w / 160f, h / 30f)
        drawWave(canvas, 0f, 6f, 46f, 3f, 84f, 7f, 160f, 5f, HIGHLIGHT_COLOR, 0.16f)
        drawWave(canvas, 0f, 13f, 52f, 10f, 96f, 14f, 160f, 12f, HIGHLIGHT_COLOR, 0.11f)
        drawWave(canvas, 0f, 20f, 38f, 24f, 82f, 20f, 160f, 22f, Color.BLACK, 0.34f)
        drawWave(canvas, 0f, 26f, 60f, 23f, 104f, 27f, 160f, 25f, Color.BLACK, 0.16f)

        // Two nested oval outlines, a soft highlight and a darker bottom strip.
        wavePaint.strokeWidth = 1.2f
        wavePaint.color = ShadowHelper.withAlpha(Color.BLACK, 0.26f)
        canvas.drawOval(109f, 11f, 127f, 21f, wavePaint)
        wavePaint.strokeWidth = 1f
        wavePaint.color = ShadowHelper.withAlpha(Color.BLACK, 0.20f)
        canvas.drawOval(114f, 13.8f, 122f, 18.2f, wavePaint)
        fillPaint.color = ShadowHelper.withAlpha(HIGHLIGHT_COLOR, 0.12f)
        canvas.drawOval(-22f, -8f, 90f, 14f, fillPaint)
        fillPaint.color = ShadowHelper.withAlpha(Color.BLACK, 0.26f)
        canvas.drawRect(0f, 22f, 160f, 30f, fillPaint)

        canvas.restoreToCount(waveCheckpoint)
        canvas.restoreToCount(clipCheckpoint)

        if (strokeWidth > 0f) {
            strokePaint.strokeWidth = strokeWidth
            // Inset by half the stroke so the border stays inside the bounds.
            val half = strokeWidth / 2f
            boundsRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half)
            waveClipPath.rewind()
            waveClipPath.addRoundRect(boundsRect, waveRadii(), Path.Direction.CW)
            canvas.drawPath(waveClipPath, strokePaint)
        }
    }

    /**
     * Strokes one smooth curve made of two quadratic segments joined at (c2x, c2y), in whatever
     * transform the canvas currently holds.
     */
    fun drawWave(
        canvas: Canvas,
        startX: Float,
        startY: Float,
        c1x: Float,
        c1y: Float,
        c2x: Float,
        c2y: Float,
        endX: Float,
        endY: Float,
        color: Int,
        alpha: Float,
    ) {
        waveClipPath.rewind()
        waveClipPath.moveTo(startX, startY)
        waveClipPath.quadTo(c1x, c1y, c2x, c2y)
        // Mirroring c1 about the joint (2*c2 - c1) keeps the tangent continuous at the joint; for
        // the first layer, (46,3) mirrored about (84,7) gives (122,11).
        waveClipPath.quadTo(c2x * 2f - c1x, c2y * 2f - c1y, endX, endY)
        wavePaint.strokeWidth = 1f
        wavePaint.color = ShadowHelper.withAlpha(color, alpha)
        canvas.drawPath(waveClipPath, wavePaint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        // x stays 0 so the gradient runs vertically, spanning the bounds in absolute canvas
        // coordinates.
        gradientShader = LinearGradient(
            0f, bounds.top.toFloat(), 0f, bounds.bottom.toFloat(),
            GRADIENT_START_COLOR,
            GRADIENT_END_COLOR,
            Shader.TileMode.CLAMP,
        )
        // Top corners use topRadius, bottom corners bottomRadius.
        clipPath.rewind()
        boundsRect.set(bounds)
        clipPath.addRoundRect(boundsRect, waveRadii(), Path.Direction.CW)
    }

    /**
     * One x/y pair per corner, clockwise from top-left, as addRoundRect expects.
     */
    private fun waveRadii(): FloatArray = floatArrayOf(
        topRadius, topRadius,
        topRadius, topRadius,
        bottomRadius, bottomRadius,
        bottomRadius, bottomRadius,
    )

    /**
     * Literals whose top byte is above 0x7F overflow Int and need toInt(); STROKE_COLOR's 0x66
     * prefix fits as it is.
     */
    companion object {
        private val GRADIENT_START_COLOR = 0xFF3A2A1E.toInt()
        private val GRADIENT_END_COLOR = 0xFF241A12.toInt()
        private val STROKE_COLOR = 0x66E8B756
        private val HIGHLIGHT_COLOR = 0xFFFFE2B0.toInt()
    }
}
