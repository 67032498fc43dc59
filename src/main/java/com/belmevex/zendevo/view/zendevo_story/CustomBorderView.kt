/*
 * Draws any subset of a rectangle's four edges as strokes, rounding each corner only where both
 * edges meeting there are enabled, with an optional left-to-right gradient. Enabled edges come
 * from a comma-separated string of the letters l, t, r and b. Width, radius and colors come from
 * XML or public setters, and each setter triggers a redraw. The gradient depends on the view
 * width, so it is rebuilt in onSizeChanged and whenever a color changes, falling back to solid
 * borderColor while the view has no size. Every draw rebuilds four separate paths, one per edge,
 * each owning the corner arc at its clockwise end.
 */
package com.belmevex.zendevo.view.zendevo_story

import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CustomBorderView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    // Thuộc tính
    var borderEnabled: String = "l,t,r,b"
        set(value) {
            // Matching ignores case and spaces, so "T, R" enables the top and right edges. Unknown
            // tokens are ignored, and an empty string draws nothing.
            field = value
            invalidate()
        }

    /**
     * The setter keeps the paint's stroke width in sync.
     */
    var borderWidth: Float = DensityUtils.dpToPx(1f, context).toFloat()
        set(value) {
            field = value
            paint.strokeWidth = value
            invalidate()
        }

    /**
     * The radius is clamped at draw time to half the shorter side.
     */
    var borderRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Used as the solid color and as the fallback for a missing gradient end.
     */
    var borderColor: Int = Color.BLACK
        set(value) {
            field = value
            updateShader()
            invalidate()
        }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = borderColor
    }
    private val topPath = Path()
    private val rightPath = Path()
    private val bottomPath = Path()
    private val leftPath = Path()

    /**
     * Setting only one of startColor or endColor still produces a gradient, with borderColor at
     * the other end.
     */
    var startColor: Int? = null
        set(value) {
            field = value
            updateShader()
            invalidate()
        }

    var endColor: Int? = null
        set(value) {
            field = value
            updateShader()
            invalidate()
        }

    /**
     * init must stay below the paint declaration, because the setters called from loadAttributes
     * write to paint.
     */
    init {
        loadAttributes(context, attrs)
    }

    // Load attributes
    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return

        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.CustomBorderView)
        try {
            borderEnabled = typedArray.getString(StyleableRes.CustomBorderView_borderEnabled) ?: borderEnabled
            borderWidth = typedArray.getDimension(StyleableRes.CustomBorderView_borderWidth, borderWidth)
            borderRadius = typedArray.getDimension(StyleableRes.CustomBorderView_borderRadius, borderRadius)

            // The hasValue checks leave the colors null when they are absent, so no gradient is
            // created.
            if (typedArray.hasValue(StyleableRes.CustomBorderView_startColor)) {
                startColor = typedArray.getColor(StyleableRes.CustomBorderView_startColor, borderColor)
            }
            if (typedArray.hasValue(StyleableRes.CustomBorderView_endColor)) {
                endColor = typedArray.getColor(StyleableRes.CustomBorderView_endColor, borderColor)
            }
        } finally {
            typedArray.recycle()
        }
        paint.strokeWidth = borderWidth
        updateShader()
        invalidate()
    }

    // Kiểm tra cạnh có được bật không
    private fun hasSide(side: String): Boolean {
        // For "l, T" the tokens are "l" and "T", so hasSide("t") is true.
        val enabledSides = borderEnabled.replace(" ", "").split(",")
        return enabledSides.any { it.equals(side, ignoreCase = true) }
    }

    // Cập nhật shader khi kích thước thay đổi
    private fun updateShader() {
        // Before layout there is no width to span a gradient, so a solid color is used until
        // onSizeChanged calls this again.
        if (width <= 0 || height <= 0) {
            paint.shader = null
            paint.color = borderColor
            return
        }

        if (startColor == null && endColor == null) {
            paint.shader = null
            paint.color = borderColor
        } else {
            // The gradient runs along the vertical midline, so the left edge shows startColor, the
            // right edge shows endColor, and the top and bottom edges blend between them.
            val shader = LinearGradient(
                0f, height / 2f,
                width.toFloat(), height / 2f,
                startColor ?: borderColor,
                endColor ?: borderColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()

        if (width <= 0 || height <= 0) return

        // Tính toán vùng vẽ
        val totalPadding = 0f
        val drawableWidth = width - totalPadding
        val drawableHeight = height - totalPadding
        // totalPadding is 0, so maxRadius is half the shorter side. A 100x40 view with a 30px
        // radius is clamped to 20.
        val maxRadius = min(drawableWidth - totalPadding, drawableHeight - totalPadding) / 2f
        val clampedRadius = borderRadius.coerceIn(0f, maxRadius)

        // Xác định các cạnh được bật
        val hasLeft = hasSide("l")
        val hasTop = hasSide("t")
        val hasRight = hasSide("r")
        val hasBottom = hasSide("b")

        // An edge is shortened by the radius only at an end where the neighbouring edge is
        // enabled. With top and right on, radius 10 and width 100, the top edge runs from x=0 to
        // 90, arcs to (100, 10), and the right edge starts at y=10.
        val leftOffset = if (hasLeft) clampedRadius else 0f
        val rightOffset = if (hasRight) clampedRadius else 0f
        val topOffset = if (hasTop) clampedRadius else 0f
        val bottomOffset = if (hasBottom) clampedRadius else 0f

        // These repeat the values above under other names and supply the start and end points of
        // the bottom and left edges.
        val topRightOffset = if (hasRight) clampedRadius else 0f
        val bottomLeftOffset = if (hasLeft) clampedRadius else 0f
        val rightBottomOffset = if (hasBottom) clampedRadius else 0f
        val topLeftOffset = if (hasTop) clampedRadius else 0f

        // Reset Paths
        topPath.reset()
        rightPath.reset()
        bottomPath.reset()
        leftPath.reset()

        // Xây dựng các Path
        if (hasTop) {
            topPath.moveTo(0f + leftOffset, 0f)
            topPath.lineTo(drawableWidth - rightOffset, 0f)
            if (clampedRadius > 0 && hasRight) {
                val oval = RectF(
                    drawableWidth - clampedRadius * 2,
                    0f,
                    drawableWidth,
                    0f + clampedRadius * 2
                )
                // Passing false to arcTo joins the arc to the end of the line instead of starting
                // a new contour. Starting at 270 degrees, it runs from (width - radius, 0) to
                // (width, radius).
                topPath.arcTo(oval, 270f, 90f, false)
            }
        }

        if (hasRight) {
            rightPath.moveTo(drawableWidth, 0f + topOffset)
            rightPath.lineTo(drawableWidth, drawableHeight - bottomOffset)
            if (clampedRadius > 0 && hasBottom) {
                val oval = RectF(
                    drawableWidth - clampedRadius * 2,
                    drawableHeight - clampedRadius * 2,
                    drawableWidth,
                    drawableHeight
                )
                rightPath.arcTo(oval, 0f, 90f, false)
            }
        }

        if (hasBottom) {
            bottomPath.moveTo(drawableWidth - topRightOffset, drawableHeight)
            bottomPath.lineTo(0f + bottomLeftOffset, drawableHeight)
            if (clampedRadius > 0 && hasLeft) {
                val oval = RectF(
                    0f,
                    drawableHeight - clampedRadius * 2,
                    0f + clampedRadius * 2,
                    drawableHeight
                )
                bottomPath.arcTo(oval, 90f, 90f, false)
            }
        }

        if (hasLeft) {
            leftPath.moveTo(0f, drawableHeight - rightBottomOffset)
            leftPath.lineTo(0f, 0f + topLeftOffset)
            if (clampedRadius > 0 && hasTop) {
                val oval = RectF(0f, 0f, 0f + clampedRadius * 2, 0f + clampedRadius * 2)
                leftPath.arcTo(oval, 180f, 90f, false)
            }
        }

        // Vẽ các cạnh được bật
        if (hasTop) canvas.drawPath(topPath, paint)
        if (hasRight) canvas.drawPath(rightPath, paint)
        if (hasBottom) canvas.drawPath(bottomPath, paint)
        if (hasLeft) canvas.drawPath(leftPath, paint)
    }

    // Sự kiện khi kích thước thay đổi
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient spans the full width, so it must be rebuilt whenever the size changes.
        updateShader()
    }
}
