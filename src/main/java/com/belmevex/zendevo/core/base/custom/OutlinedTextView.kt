/*
 * Replaces the normal text drawing by drawing the text centred twice. The first pass is a 3dp
 * stroke in the outline colour, and the second fills the text colour over it. This leaves an
 * outline around the glyphs.
 */
package com.belmevex.zendevo.core.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import util.DensityUtils
import helper.AppLauncher
import com.belmevex.zendevo.R.color as ThemeColors

class OutlinedTextView(context: Context, attrs: AttributeSet) : CustomTextView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        val text = text.toString()
        val x = width / 2f
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically.
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DensityUtils.dp2px(3f, context)
        paint.color = AppLauncher.getColor(context, ThemeColors.outlineColor)
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, x, y, paint)
        paint.style = Paint.Style.FILL
        paint.color = AppLauncher.getColor(context, ThemeColors.textColor)
        canvas.drawText(text, x, y, paint)
    }
}
