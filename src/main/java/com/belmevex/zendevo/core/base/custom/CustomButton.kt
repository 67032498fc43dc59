/*
 * A button whose text size and typeface come from the settings returned by
 * FontSettings.wordLookup(). These settings are applied when the view is built. The constructor
 * reads the textFont attribute from the CustomTextView styleable and keeps the XML text size as a
 * base. applyFont then scales that base and loads the chosen font through CustomTextView's shared
 * typeface cache.
 */
package com.belmevex.zendevo.core.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import helper.FontSettings
import com.belmevex.zendevo.R.font as FontRes
import com.belmevex.zendevo.R.styleable as StyleableRes

class CustomButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {
    private var fontStyle: String = "0"
    private var textSize: Float = 0.0f

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0)
        try {
            // A missing attribute gives an empty string, which falls through to the regular font.
            fontStyle = typedArray.getString(StyleableRes.CustomTextView_textFont) ?: ""
        } finally {
            typedArray.recycle()
        }
        // The size is captured before applyFont, so every call scales from the XML size and never
        // from a size that is already scaled.
        textSize = paint.textSize
        applyFont()
    }

    fun applyFont() {
        val lookup = FontSettings.wordLookup()
        val sizeProgress = lookup?.baseFontSize() ?: 8
        val type = lookup?.fontType() ?: 0
        val sizeValue = sizeProgress + 10
        // The scale is (baseFontSize + 10) / 18. The default of 8 keeps the size unchanged, while
        // 2 turns a 36px base into 24px.
        paint.textSize = (textSize * sizeValue) / 18.0f

        // A font type of 1 selects the secondary family. Any other value, including the default 0
        // used when there is no lookup, selects the primary family.
        val fontRes = if (type == 1) {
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
        paint.typeface = CustomTextView.loadTypeface(context, fontRes)
    }
}
