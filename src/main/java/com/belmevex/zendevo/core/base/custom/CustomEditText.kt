/*
 * An edit text that scales its XML text size and picks its typeface from the
 * FontSettings.wordLookup() settings, once, in the constructor. Its textFont attribute comes from
 * the CustomTextView styleable. The font is loaded through CustomTextView.loadTypeface, so it
 * shares the typeface cache used by the other custom views.
 */
package com.belmevex.zendevo.core.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import helper.FontSettings
import com.belmevex.zendevo.R.font as FontRes
import com.belmevex.zendevo.R.styleable as StyleableRes

class CustomEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    private var fontStyle: String = "0"
    private var textSize = 0.0f

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0)
        try {
            fontStyle = typedArray.getString(StyleableRes.CustomTextView_textFont) ?: ""
        } finally {
            typedArray.recycle()
        }
        // The unscaled size read from XML is the base that applyFont multiplies.
        textSize = paint.textSize
        applyFont()
    }

    private fun applyFont() {
        val lookup = FontSettings.wordLookup()
        val sizeProgress = lookup?.baseFontSize() ?: 8
        val type = lookup?.fontType() ?: 0
        val sizeValue = sizeProgress + 10
        // The factor is (baseFontSize + 10) / 18. With no lookup, the size stays at 8 + 10 = 18
        // over 18, which leaves it unchanged. A setting of 14 turns a 30px base into 40px.
        paint.textSize = (textSize * sizeValue) / 18.0f
        paint.typeface = CustomTextView.loadTypeface(
            context,
            if (type == 1) {
                when (fontStyle) {
                    "1" -> FontRes.secondaryStyle1
                    "2" -> FontRes.secondaryStyle2
                    "3" -> FontRes.secondaryStyle3
                    else -> FontRes.secondaryRegular
                }
            } else {
                when (fontStyle) {
                    "1" -> FontRes.primaryStyle1
                    "2" -> FontRes.primaryStyle1
                    "3" -> FontRes.primaryStyle3
                    else -> FontRes.primaryRegular
                }
            }
        )
    }
}
