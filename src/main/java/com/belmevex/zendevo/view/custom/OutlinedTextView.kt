/*
 * Draws its text twice at the view's centre: first as a 3 dp stroke in the theme's colorOutline,
 * then filled in colorTextFill on top, which gives outlined lettering. It replaces the base onDraw
 * without calling it, so only this text is painted.
 */
package com.belmevex.zendevo.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.belmevex.zendevo.utils_helper.app.DisplayHelper
import extension.getColorFromAttr
import com.belmevex.zendevo.R.attr as Attrs

@SuppressLint("AppCompatCustomView")
class OutlinedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    CustomTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val text = text.toString()
        val textX = width / 2f
        // Subtracting half of descent plus ascent centres the glyphs vertically on the view's
        // midline.
        val textY = (height / 2f) - ((paint.descent() + paint.ascent()) / 2)
        // Draw the outline first, then the filled text on top
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DisplayHelper.dpToPx(3f, context)
        paint.color = getColorFromAttr(context, Attrs.colorOutline)
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, textX, textY, paint)
        paint.style = Paint.Style.FILL
        paint.color = getColorFromAttr(context, Attrs.colorTextFill)
        canvas.drawText(text, textX, textY, paint)
    }
}
