/*
 * A button that sizes its text by a stored text-size level and picks its typeface from a textFont
 * attribute and a stored font mode. The constructor reads the attribute, records the paint's
 * starting size, then calls updateAppearance. Each later call rescales from that recorded size, so
 * repeated calls do not compound the scale.
 */
package com.belmevex.zendevo.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.R.font as Fonts
import com.belmevex.zendevo.R.styleable as Styleables

@SuppressLint("AppCompatCustomView")
class CustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatButton(context, attrs) {
    private val prefs = PrefHelper(context, "PREF_ZENDEVO")
    private var font = "0"
    private var baseTextSize: Float = 0f

    init {
        val a = context.theme.obtainStyledAttributes(attrs,
            Styleables.CustomTextView,
            0,
            0)
        try {
            // A missing attribute gives an empty string, which, like the initial "0", falls to the
            // default face.
            font = a.getString(Styleables.CustomTextView_textFont) ?: ""
        } finally {
            a.recycle()
        }
        baseTextSize = paint.textSize
        updateAppearance()
    }


    /**
     * Level 8 keeps the base size, since (8 + 10) / 18 = 1. Level 0 gives 10 / 18, about 0.56 of
     * it.
     */
    fun updateAppearance() {
        // Scale the base size by the user's text size level
        paint.textSize = baseTextSize * (prefs.getTextSizeLevel() + 10) / 18
        // Mode 1 draws from the alternate family; any other mode uses the main family.
        if (prefs.getFontMode() == 1) {
            when (font) {
                "1" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_1)
                "2" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_2)
                "3" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_3)
                else -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_default)
            }
        } else {
            when (font) {
                "1" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_1)
                "2" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_1)
                "3" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_3)
                else -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_default)
            }
        }
    }
}
