/*
 * A text view that scales its size and picks its typeface from stored preferences and a textFont
 * attribute, and skips the scaling when ignoredResize is set. Construction reads both attributes,
 * records the paint's size and applies them through updateTypeface. It then gives WordClickHelper
 * a callback for word taps and speech. Taps go to an assigned stringCallback if there is one and
 * otherwise open DetailSearchActivity. Speech goes through SpeakHelper. setTextFont changes the
 * face later and reapplies the size from the same recorded base.
 */
package com.belmevex.zendevo.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import callback.StringCallback
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.SpeakHelper
import com.belmevex.zendevo.utils_helper.app.WordClickHelper
import com.belmevex.zendevo.R.font as Fonts
import com.belmevex.zendevo.R.styleable as Styleables

@SuppressLint("AppCompatCustomView", "ClickableViewAccessibility")
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    private val prefs = PrefHelper(context, "PREF_ZENDEVO")

    private var font = "0"

    var lastKnowBackgroundHighlight = -1
    /**
     * When null, word taps open DetailSearchActivity; when set, taps are forwarded here instead.
     */
    var stringCallback: StringCallback? = null

    /**
     * Read from the ignoredResize attribute. When true, the text keeps its layout size whatever
     * the stored level is.
     */
    var ignoredResize = false
    private var baseTextSize = 0f

    init {
        val a = context.theme.obtainStyledAttributes(attrs,
            Styleables.CustomTextView,
            0,
            0)
        try {
            font = a.getString(Styleables.CustomTextView_textFont) ?: ""
            ignoredResize = a.getBoolean(Styleables.CustomTextView_ignoredResize, false)
        } finally {
            a.recycle()
        }
        baseTextSize = paint.textSize
        updateTypeface()
        WordClickHelper.setup(context, this, object : StringCallback {
            override fun onWordClick(word: String, text: String?) {
                if (stringCallback == null)
                    DetailSearchActivity.launch(context, word, 0)
                else
                    stringCallback?.onWordClick(word, text)
            }

            override fun onWordSpeak(word: String, text: String?) {
                // Words that LanguageHelper reports as Chinese are spoken with "zh"; every other
                // word uses the stored language code.
                val lang =
                    if (LanguageHelper.isChinese(word)) "zh" else prefs.getLanguageCode()
                // If getInstance returns null, the safe call skips speaking.
                SpeakHelper.getInstance()?.speak(word = word, lang = lang)
            }

        })
    }

    /**
     * Called from init and setTextFont. Each call recomputes from baseTextSize, so level 8 leaves
     * the size unchanged because (8 + 10) / 18 = 1.
     */
    private fun updateTypeface() {
        // Scale the base size by the user's text size level unless resizing is ignored
        if (ignoredResize) {
            paint.textSize = baseTextSize
        } else {
            paint.textSize = baseTextSize * (prefs.getTextSizeLevel() + 10) / 18
        }
        // Mode 1 uses the alternate family, and other modes the main family; both branches also
        // accept "4".
        if (prefs.getFontMode() == 1) {
            when (font) {
                "1" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_1)
                "2" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_2)
                "3" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_3)
                "4" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_style_4)
                else -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_default)
            }
        } else {
            when (font) {
                "1" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_1)
                "2" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_1)
                "3" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_style_3)
                "4" -> paint.typeface = ResourcesCompat.getFont(context, Fonts.alternate_default)
                else -> paint.typeface = ResourcesCompat.getFont(context, Fonts.main_default)
            }
        }
    }

    /**
     * Only the font key changes here, but the size is recomputed as well, and ignoredResize still
     * holds.
     */
    fun setTextFont(font: String) {
        this.font = font
        updateTypeface()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return try {
            // Any exception thrown by the base touch handling is swallowed, and the event is
            // reported as unhandled by returning false.
            super.onTouchEvent(event)
        } catch (e: Exception) {
            false
        }

    }

    companion object
}
