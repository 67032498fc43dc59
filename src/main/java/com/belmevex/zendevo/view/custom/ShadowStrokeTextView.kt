/*
 * Draws its text by hand instead of through TextView, because onDraw never calls super. The text
 * is built into a StaticLayout on every draw and painted in four passes with one shared TextPaint.
 * First a shadow copy is drawn, offset down and right, as a stroke and then a fill in
 * mShadowColor. Then the text itself is drawn as an outline in strokeColor and a fill using the
 * shader or the text color. The shadow offset and shadow stroke width scale with the text size.
 * They are recomputed in init and in setTextSize, and onMeasure widens the view to fit them.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withSave
import com.belmevex.zendevo.R.font as FontId
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.utils.DensityUtils

class ShadowStrokeTextView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : AppCompatTextView(ctx, attrs, 0) {

    var strokeWidth = 8f          // default stroke (px)
    var strokeColor = Color.BLACK
    private var textShader: Shader? = null   // shader for the text fill
    var mShadowColor = Color.BLACK
    private var shadowStrokeWidth = 0f
    private var shadowDx = 0f     // shadow X offset
    private var shadowDy = 0f     // shadow Y offset

    /**
     * Assigned in onDraw through buildStaticLayout before the drawing helpers read it.
     */
    private lateinit var staticLayout: StaticLayout

    /**
     * Created on first use, with the typeface that is current at that moment. The text size is
     * copied from the view each time the layout is built.
     */
    private val staticLayoutPaint: TextPaint by lazy { createPaint() }

    /**
     * Shadow offset per pixel of text size: 30px text gives an offset of about 8px in both x and
     * y.
     */
    private val shadowOffsetRatio = 0.26666668f

    /**
     * Shadow stroke per pixel of text size: 30px text gives a 6px stroke.
     */
    private val strokeWidthRatio = 0.2f

    init {
        // read custom attrs (stroke color / width)
        context.obtainStyledAttributes(attrs, StyleableRes.ShadowStrokeTextView).apply {
            // If the strokeWidth attribute is absent, 8 pixels is used.
            strokeWidth = getDimensionPixelSize(StyleableRes.ShadowStrokeTextView_strokeWidth, 8).toFloat()
            strokeColor = getColor(StyleableRes.ShadowStrokeTextView_strokeColor, Color.BLACK)
            recycle()
        }
        // The stroke_text font is applied only when no typeface or the default typeface is set, so
        // a typeface from XML is kept.
        if (typeface == null || typeface == Typeface.DEFAULT) {
            typeface = ResourcesCompat.getFont(context, FontId.stroke_text)
        }
        includeFontPadding = false
        updateShadowOffsets(textSize)
    }

    private fun createPaint() = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@ShadowStrokeTextView.textSize
        typeface = this@ShadowStrokeTextView.typeface
    }

    /**
     * The shader is cleared so the shadow uses plain mShadowColor, not the text's shader.
     */
    private fun TextPaint.applyShadowStroke() {
        style = Paint.Style.STROKE
        color = mShadowColor
        shader = null
        strokeWidth = shadowStrokeWidth
    }

    private fun Paint.applyStrokeStyle() {
        style = Paint.Style.STROKE
        shader = null
        color = strokeColor
        strokeWidth = this@ShadowStrokeTextView.strokeWidth
    }

    private fun Paint.applyFillShader() {
        style = Paint.Style.FILL
        shader = textShader
        // Without a shader, the fill falls back to the default color of textColors.
        if (textShader == null) color = textColors.defaultColor
    }

    private fun TextPaint.applyFillStyle() {
        style = Paint.Style.FILL
    }

    private fun buildStaticLayout() {
        staticLayoutPaint.textSize = textSize
        // Rebuilt on each draw so that the current text and size are used. The width is the view
        // width minus horizontal padding.
        staticLayout = StaticLayout.Builder.obtain(
            text, 0, text.length, staticLayoutPaint,
            width - paddingLeft - paddingRight
        )
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .build()
    }

    /*---------------------------------------------------------------
     *  Drawing helpers
     *-------------------------------------------------------------*/
    private fun drawShadowText(canvas: Canvas) {
        canvas.withSave {
            translate(shadowDx, shadowDy)
            staticLayoutPaint.apply {
                // The stroke is drawn first and the fill second, so the fill covers the inner half
                // of the stroke. The fill keeps the shadow color set just before it.
                applyShadowStroke()
                staticLayout.draw(canvas)
                applyFillStyle()
                staticLayout.draw(canvas)
            }
        }
    }

    private fun drawStrokedText(canvas: Canvas) {
        staticLayoutPaint.apply {
            // Same order as the shadow: the outline first, then the fill over it.
            applyStrokeStyle()
            staticLayout.draw(canvas)
            applyFillShader()
            staticLayout.draw(canvas)
        }
    }

    override fun onDraw(canvas: Canvas) {
        buildStaticLayout()
        canvas.withSave {
            // Only horizontal padding is applied here; the text starts at the top edge.
            translate(paddingStart.toFloat(), 0f)
            drawShadowText(canvas)
            drawStrokedText(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Extra width covers the shadow: with 30px text, 8px of offset plus 6px of stroke adds
        // 14px. Only the width is changed.
        val extraWidth = (shadowDx.coerceAtLeast(0f) + shadowStrokeWidth).toInt()
        val extraHeight = shadowDy.coerceAtLeast(0f)
        setMeasuredDimension(measuredWidth + extraWidth, measuredHeight)
    }

    /**
     * The other TextView text-size setters pass through this overload, so the shadow metrics and
     * the measured width follow any size change.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        updateShadowOffsets(textSize)
        requestLayout()
        invalidate()
    }

    private fun updateShadowOffsets(textSize: Float) {
        val baseSizePx = textSize
        val offset = baseSizePx * shadowOffsetRatio
        val stroke = baseSizePx * strokeWidthRatio

        shadowDx = offset
        shadowDy = offset

        shadowStrokeWidth = stroke
    }
}
