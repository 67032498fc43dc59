/*
 * Draws text as a solid outline under a solid or gradient fill by rendering its own StaticLayout
 * twice, since onDraw never calls the TextView's text drawing. onMeasure widens the horizontal
 * padding by half the stroke width and records the width left for text. onDraw then rebuilds the
 * layout from the current text, size and typeface, and paints it with the stroke settings and then
 * the fill settings on one shared TextPaint. Gradients are created in a posted runnable, once the
 * view has a size, and stay in gradient until replaced.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.R
import java.util.Locale

class StrokedTextView @JvmOverloads constructor(
    ctx: Context, set: AttributeSet?
) : AppCompatTextView(ctx, set, 0) {
    /**
     * Measured width minus start padding, set in onMeasure; the layout adds strokeWidth to it,
     * e.g. 200 - 10 + 4 = 194 px.
     */
    private var availableWidth = 0
    /**
     * Left and right padding without the half-stroke that onMeasure adds; setPadding derives them
     * so each measure pass reapplies the same padding instead of growing it.
     */
    private var strokePaddingLeft = 0
    private var strokePaddingRight = 0
    var gradient: Shader? = null
    /**
     * Rebuilt at the start of every onDraw; reading it before the first draw or buildStaticLayout
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var staticLayout: StaticLayout
    var strokeWidth = 4f
    var strokeColor = Color.RED
    var textAllCaps = false
    /**
     * Created on first use. The text size and typeface are copied from the view each time the
     * layout is built.
     */
    private val staticLayoutPaint: TextPaint by lazy { createStaticLayoutPaint(this) }

    /**
     * A set shader supplies the fill colors, so the default text color is applied only when there
     * is no gradient.
     */
    private fun applyFillPaint(paint: Paint) {
        paint.style = Paint.Style.FILL
        paint.shader = gradient
        if (gradient == null)
            paint.color = textColors.defaultColor
    }

    /**
     * Clears the shader so the outline is a single strokeColor even when the fill uses a gradient.
     */
    private fun applyStrokePaint(paint: Paint) {
        paint.style = Paint.Style.STROKE
        paint.shader = null
        paint.color = strokeColor
        paint.strokeWidth = strokeWidth
    }

    /**
     * Falls back to 4 px and Color.RED when the attributes are absent.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextView)
        strokeWidth = a.getDimensionPixelSize(R.styleable.StrokedTextView_strokeWidth, 4).toFloat()
        strokeColor = a.getColor(R.styleable.StrokedTextView_strokeColor, Color.RED)
        a.recycle()
    }

    /**
     * Copies the view's current size and typeface onto the paint on every build, because they may
     * have changed since the paint was created.
     */
    fun buildStaticLayout() {
        val txt = if (textAllCaps)
            text.toString().uppercase(Locale.getDefault()) else text
        staticLayoutPaint.textSize = textSize
        staticLayoutPaint.typeface = typeface
        staticLayout = StaticLayout.Builder.obtain(
            txt.toString(),
            0,
            txt.length,
            staticLayoutPaint,
            availableWidth + strokeWidth.toInt()
        ).setLineSpacing(lineSpacingExtra, lineSpacingMultiplier).build()
    }

    init {
        readAttributes(set)
        textAllCaps = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            isAllCaps
        else
            false
    }

    fun setTypefaceFromResource(@FontRes fontId: Int, redraw: Boolean) {
        typeface = ResourcesCompat.getFont(context, fontId)
        if (redraw)
            invalidate()
    }

    fun setHorizontalGradient(
        @ColorInt colorStart: Int,
        @ColorInt colorEnd: Int,
        redraw: Boolean = true
    ) {
        post { applyHorizontalGradient(this, colorStart, colorEnd, redraw) }
    }

    /**
     * Unlike setHorizontalGradient, this takes color resource IDs, which applyVerticalGradient
     * resolves with ContextCompat.getColor.
     */
    fun setVerticalGradient(
        @ColorRes colorStart: Int,
        @ColorRes colorEnd: Int,
        redraw: Boolean = true
    ) {
        post { applyVerticalGradient(this, colorStart, colorEnd, redraw) }
    }

    /**
     * Stroke is drawn before fill so the fill covers the inner half of the outline; restoring to
     * saveCount undoes the padding translation even if a draw throws.
     */
    override fun onDraw(canvas: Canvas) {
        this.buildStaticLayout()
        val saveCount = canvas.save()
        try {
            canvas.translate(paddingStart.toFloat(), 0f)

            this.applyStrokePaint(staticLayoutPaint)
            this.staticLayout.draw(canvas)

            this.applyFillPaint(staticLayoutPaint)
            this.staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Top and bottom padding are forced to 0. With strokeWidth 4 and a left padding of 10,
     * strokePaddingLeft is 8, so this sets 8 + 2 = 10 again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setPadding(
            strokePaddingLeft + strokeWidth.toInt() / 2,
            0,
            strokePaddingRight + strokeWidth.toInt() / 2,
            0
        )
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        strokePaddingRight = right - strokeWidth.toInt() / 2
        strokePaddingLeft = left - strokeWidth.toInt() / 2
        super.setPadding(left, top, right, bottom)
    }

    companion object {
        private fun applyHorizontalGradient(
            textView: StrokedTextView,
            @ColorInt colorStart: Int,
            @ColorInt colorEnd: Int,
            redraw: Boolean
        ) {
            textView.gradient = LinearGradient(
                0f, 0f, textView.width.toFloat(), 0f,
                colorStart, colorEnd, Shader.TileMode.CLAMP
            )
            if (redraw)
                textView.invalidate()
        }

        private fun applyVerticalGradient(
            textView: StrokedTextView,
            @ColorRes colorStart: Int,
            @ColorRes colorEnd: Int,
            redraw: Boolean
        ) {
            textView.gradient = LinearGradient(
                0f, 0f, 0f,
                textView.height.toFloat(), ContextCompat.getColor(textView.context, colorStart),
                ContextCompat.getColor(textView.context, colorEnd), Shader.TileMode.CLAMP
            )
            if (redraw)
                textView.invalidate()
        }

        private fun createStaticLayoutPaint(textView: StrokedTextView): TextPaint {
            return TextPaint(Paint.ANTI_ALIAS_FLAG).also {
                it.textSize = textView.textSize
                it.setTypeface(textView.typeface)
            }
        }
    }
}
