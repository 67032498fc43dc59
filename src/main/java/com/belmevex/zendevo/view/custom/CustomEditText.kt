/*
 * An edit field that, once at construction, scales its text by the stored size level and picks a
 * typeface from the textFont attribute and the stored font mode. Because updateAppearance is
 * private and called only from init, preference changes made later do not reach an existing
 * instance.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.R.font as Fonts
import com.belmevex.zendevo.R.styleable as Styleables

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs) {

    private val prefs = PrefHelper(context, "PREF_ZENDEVO")

    private var font = "0"

    private var baseTextSize: Float = 0f

    init {
        val a = context.theme.obtainStyledAttributes(attrs,
            Styleables.CustomTextView, 0, 0)
        try {
            // An absent attribute gives an empty string, which selects the default face.
            font = a.getString(Styleables.CustomTextView_textFont) ?: ""
        } finally {
            a.recycle()
        }
        // Captured before any scaling, so the multiplier applies to the size set by the layout or
        // theme.
        baseTextSize = paint.textSize
        updateAppearance()
    }

    private fun updateAppearance() {
        // Scale the base size by the user's text size level
        paint.textSize = baseTextSize * (prefs.getTextSizeLevel() + 10) / 18
        // Mode 1 selects the alternate family; any other mode selects the main one.
        if (prefs.getFontMode() == 1) {
            when (font) {
                "1" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_1)
                "2" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_2)
                "3" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_3)
                else -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_default)
            }
        } else {
            when(font) {
                "1" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_1)
                "2" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_1)
                "3" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_3)
                else -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_default)
            }
        }
    }

}
