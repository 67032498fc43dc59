/*
 * A FrameLayout that shows a titled score row: it inflates its own binding, takes its initial
 * title from the PronounceScroSection styleable, and colors the score text by range. Both
 * properties read straight back from the text views, so the views hold the only state.
 */
package com.belmevex.zendevo.activity.home.pronounce

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.res.use
import com.belmevex.zendevo.databinding.ScroSectionBinding
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import java.util.Locale

class PronounceScroSection(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding =
        ScroSectionBinding.inflate(this.context.layoutInflater, this, true)

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // use recycles the TypedArray after reading, and a missing title attribute becomes an
        // empty string.
        context.obtainStyledAttributes(attrs, StyleableRes.PronounceScroSection).use {
            title = it.getString(StyleableRes.PronounceScroSection_title).orEmpty()
        }
    }

    var title: String
        get() = binding.titleView.text.toString()
        set(value) {
            binding.titleView.text = value
        }

    var score: Float
        get() {
            // The score is parsed back from the displayed text, so it carries the setter's
            // one-decimal rounding; unparseable text returns 0.
            return binding.scoreView.text.toString().toFloatOrNull() ?: 0f
        }
        @SuppressLint("DefaultLocale")
        set(value) {
            binding.scoreView.setTextColor(
                context.getColorCompat(
                    when {
                        // 0 up to but not including 80 is low and 80 up to 90 is medium;
                        // everything else, including negatives and NaN, gets the high color. For
                        // example, 79.96 is colored low yet displays as "80.0".
                        value >= 0f && value < 80f -> ColorRes.colorScoreLow
                        value >= 80f && value < 90f -> ColorRes.colorScoreMedium
                        else -> ColorRes.colorScoreHigh
                    }
                )
            )

            // Locale.US forces a dot decimal separator, so the getter's toFloatOrNull can parse
            // the text back; 90 displays as "90.0".
            binding.scoreView.text = String.format(Locale.US, "%.1f", value)
        }
}
