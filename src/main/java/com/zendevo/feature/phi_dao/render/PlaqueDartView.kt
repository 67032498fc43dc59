/*
 * Draws a small, still dart pinned at its head, sized to whatever bounds the view has. onDraw maps
 * a 16 by 34 unit box onto the view, moves the origin to the pin head and tilts it. It then paints
 * blade, highlight, ring, shaft and pin head in that order, so each later shape overlaps the
 * earlier ones.
 */
package com.zendevo.feature.phi_dao.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class PlaqueDartView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    private val dartPath = Path()
    /**
     * One paint is reused for every shape, and only its colour and shadow layer change between
     * draws.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    init {
        isClickable = false
        isFocusable = false
    }

    override fun onDraw(canvas: Canvas) {
        val cellW = width.toFloat()
        val cellH = height.toFloat()
        // A view with zero width or height draws nothing.
        if (cellW <= 0f || cellH <= 0f) return

        val save = canvas.save()
        // Width and height are scaled separately, so a view that is not in 16:34 proportion
        // stretches the dart. A 32 by 68 pixel view gives a factor of 2 on both axes.
        canvas.scale(cellW / CELL_W, cellH / CELL_H)
        canvas.translate(CENTER_X, CENTER_Y)
        canvas.rotate(TILT_DEGREES)
        // The shadow is set again on every draw, because the pin head step clears it for the next
        // frame.
        fillPaint.setShadowLayer(SHADOW_RADIUS, 0f, SHADOW_DY, SHADOW_COLOR)

        dartPath.rewind()
        dartPath.moveTo(0f, TIP_Y)
        dartPath.lineTo(-BLADE_W / 2f, BLADE_BASE_Y)
        dartPath.lineTo(+BLADE_W / 2f, BLADE_BASE_Y)
        dartPath.close()
        fillPaint.color = DART_COLOR
        canvas.drawPath(dartPath, fillPaint)

        // A second pass covers only the left half of the blade, from the tip to the middle of its
        // base, as a lighter facet.
        dartPath.rewind()
        dartPath.moveTo(0f, TIP_Y)
        dartPath.lineTo(-BLADE_W / 2f, BLADE_BASE_Y)
        dartPath.lineTo(0f, BLADE_BASE_Y)
        dartPath.close()
        fillPaint.color = DART_HIGHLIGHT_COLOR
        canvas.drawPath(dartPath, fillPaint)

        fillPaint.color = RING_COLOR
        // The ring spans y 9.6 to 12.2, so it covers the blade's base edge at 12.
        canvas.drawRoundRect(
            -RING_W / 2f, RING_TOP, +RING_W / 2f, RING_BOTTOM,
            STRIPE_RADIUS, STRIPE_RADIUS, fillPaint,
        )

        // The shaft between the pin head and the ring.
        fillPaint.color = TIP_COLOR
        canvas.drawRoundRect(
            -TIP_W / 2f, SHAFT_TOP, +TIP_W / 2f, RING_TOP,
            STRIPE_RADIUS, STRIPE_RADIUS, fillPaint,
        )

        // The pin head casts no shadow and sits on the rotation origin.
        fillPaint.clearShadowLayer()
        fillPaint.color = PIN_COLOR
        canvas.drawCircle(0f, 0f, PIN_R, fillPaint)

        canvas.restoreToCount(save)
    }

    private companion object {
        // Drawing box the view is scaled to, and the pin head's place in it.
        const val CELL_W = 16f
        const val CELL_H = 34f
        const val CENTER_X = 8f
        const val CENTER_Y = 5f

        const val TILT_DEGREES = 9f

        const val TIP_Y = 24f
        const val BLADE_BASE_Y = 12f
        const val BLADE_W = 6f
        const val RING_W = 9.2f
        const val RING_TOP = 9.6f
        const val RING_BOTTOM = 12.2f
        const val TIP_W = 2.8f
        const val SHAFT_TOP = 1f
        const val STRIPE_RADIUS = 1f

        const val PIN_R = 1.9f
        const val SHADOW_RADIUS = 3f
        const val SHADOW_DY = 1f

        const val DART_COLOR = 0xFFDFE8F2.toInt()
        const val DART_HIGHLIGHT_COLOR = 0xFFFFFFFF.toInt()
        const val RING_COLOR = 0xFFC9A24A.toInt()
        const val TIP_COLOR = 0xFF5A4630.toInt()
        const val PIN_COLOR = 0xFFC0392B.toInt()
        const val SHADOW_COLOR = 0x8C000000.toInt()
    }
}
