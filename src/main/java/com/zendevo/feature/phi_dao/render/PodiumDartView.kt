package com.zendevo.feature.phi_dao.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import ambient.ShadowHelper

class PodiumDartView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /** 1st-place variant? Controls the glow intensity. */
    var first: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /** Colour of the blade and of its glow. */
    var bladeColor: Int = 0xFFEEF4FA.toInt()
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    private val bladePath = Path()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        val cellW = width.toFloat()
        val cellH = height.toFloat()
        if (cellW <= 0f || cellH <= 0f) return

        // Only the height sets the scale; the width is not used. The drawing spans x 1 to 11, so
        // an 80 px tall view needs about 24 px of width.
        val scale = cellH / CELL_HEIGHT
        val save = canvas.save()
        canvas.scale(scale, scale)

        // The blade: pointed at the top, square at the bottom.
        bladePath.rewind()
        bladePath.moveTo(6f, 0f)
        bladePath.lineTo(9f, 10f)
        bladePath.lineTo(9f, 26f)
        bladePath.lineTo(3f, 26f)
        bladePath.lineTo(3f, 10f)
        bladePath.close()

        // Two glow passes in the blade's own colour: a wide soft aura and a tighter
        // inner glow. The first place glows stronger.
        drawBlade(
            canvas, scale,
            blurPx = if (first) 18f else 12f,
            opacity = if (first) 0.60f else 0.45f,
        )
        drawBlade(
            canvas, scale,
            blurPx = if (first) 5f else 4f,
            opacity = if (first) 0.95f else 0.85f,
        )
        // The shadow is cleared so that the solid blade and its fittings carry no glow.
        fillPaint.clearShadowLayer()
        fillPaint.color = bladeColor
        canvas.drawPath(bladePath, fillPaint)
        fillPaint.color = 0xFFC9A24A.toInt()
        canvas.drawRoundRect(1f, 26f, 11f, 28.6f, 1f, 1f, fillPaint)
        fillPaint.color = 0xFF5A4630.toInt()
        canvas.drawRoundRect(4.6f, 28.6f, 7.4f, 37.6f, 1f, 1f, fillPaint)
        fillPaint.color = 0xFFC0392B.toInt()
        canvas.drawCircle(6f, 38.4f, 1.7f, fillPaint)

        canvas.restoreToCount(save)
    }

    // One glow pass: the blur radius in pixels is capped at 25 and converted to drawing
    // units; the blade is drawn only if the shadow could be applied.
    private fun drawBlade(
        canvas: Canvas,
        cellScale: Float,
        blurPx: Float,
        opacity: Float,
    ) {
        // For example, the first place at density 3 gives 54 px, capped at 25. At scale 2 that is
        // 12.5 units.
        val radiusCell = (blurPx * resources.displayMetrics.density).coerceAtMost(25f) / cellScale
        fillPaint.color = bladeColor
        // When the shadow cannot be applied, this pass draws nothing. The solid blade is still
        // drawn afterwards.
        if (ShadowHelper.applyShadow(fillPaint, ShadowHelper.withAlpha(bladeColor, opacity), radiusCell)) canvas.drawPath(bladePath, fillPaint)
    }

    private companion object {
        // Height of the drawing in template units; the view is scaled to fit it.
        const val CELL_HEIGHT = 40f
    }
}
