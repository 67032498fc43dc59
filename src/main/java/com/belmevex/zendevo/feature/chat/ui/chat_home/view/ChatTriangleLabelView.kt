/*
 * Draws a filled right triangle along the view's top and right edges, with a rounded top-right
 * corner. The corner radius and fill color come from the ChatTriangleLabelView styled attributes.
 * Each path coordinate is pushed outward by the padding on its side.
 */
package com.belmevex.zendevo.feature.chat.ui.chat_home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.belmevex.zendevo.R.styleable as Styleable

class ChatTriangleLabelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var radius = 0f
    /**
     * This is the fill used when the color attribute is absent.
     */
    private var color: Int = 0xFF888888.toInt()

    private val path by lazy { Path() }
    /**
     * The paint is created lazily on the first draw, after init has read the styled color, so it
     * picks that color up.
     */
    private val paint by lazy { createPaint() }

    private fun createPaint() = Paint().apply {
        style = Paint.Style.FILL
        color = this@ChatTriangleLabelView.color
        isAntiAlias = true
    }

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, Styleable.ChatTriangleLabelView).apply {
            try {
                radius = getDimension(Styleable.ChatTriangleLabelView_radius, radius)
                color = getColor(Styleable.ChatTriangleLabelView_color, color)
            } finally {
                // The finally block recycles the TypedArray even if reading an attribute throws.
                recycle()
            }
        }
    }
    
    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()

        // Triangle along the top and right edges, with a rounded top-right corner
        path.reset()
        path.moveTo(-paddingStart.toFloat(), -paddingTop.toFloat())
        path.lineTo(width + paddingEnd - radius, -paddingTop.toFloat())
        // The bounding box is a 2*radius square in the top-right corner. The arc sweeps 90 degrees
        // from the top (-90) to the right side (0). With radius 8, the top edge stops 8 short of
        // the right edge and the arc ends 8 below the top.
        path.arcTo(
            width + paddingEnd - 2 * radius, -paddingTop.toFloat(),
            width + paddingEnd, -paddingTop + (2 * radius),
            -90f, 90f, false
        )
        path.lineTo(width + paddingEnd, height + paddingBottom)
        // This line is the diagonal back to the top-left start, which closes the triangle.
        path.lineTo(-paddingStart.toFloat(), -paddingTop.toFloat())
        path.close()

        canvas.drawPath(path, paint)
    }
}
