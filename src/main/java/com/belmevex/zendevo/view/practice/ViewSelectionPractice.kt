/*
 * Answer option tile showing pinyin, a word and an image. Its look depends on selcted and correct,
 * and assigning either one reruns applyState, which sets the root background and the pinyin and
 * word text colors. correct is tri-state, with null meaning no result yet. setWordText shortens
 * long words, and an ellipsis check is deferred to the next layout. The four colors are resolved
 * lazily, each once.
 */
package com.belmevex.zendevo.view.practice

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.SelectionPracticeBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.isEllipsized

class ViewSelectionPractice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = SelectionPracticeBinding.inflate(LayoutInflater.from(context), this, true)
    val tvPinyin get() = binding.tvPinyin
    val tvWord get() = binding.tvWord
    val imageView get() = binding.imageView

    /**
     * Each lazy delegate resolves its color through the view's context on first access and reuses
     * it afterwards.
     */
    private val defaultColor = lazy { resolveDefaultColor(context) }
    private val selectColor = lazy { resolveSelectColor(context) }
    private val errorColor = lazy { resolveErrorColor(context) }
    private val correctColor = lazy { resolveCorrectColor(context) }

    private val textDefaultColor get() = defaultColor.value
    private val textSelectColor get() = selectColor.value
    private val textErrorColor get() = errorColor.value
    private val textCorrectColor get() = correctColor.value

    companion object {
        private fun resolveDefaultColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textDefault)

        private fun resolveSelectColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textSelected)

        private fun resolveErrorColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textRed)

        private fun resolveCorrectColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textGreen)
    }

    /**
     * Neither setter runs for its initial value, so no styling is applied until selcted or correct
     * is first assigned. Setting both restyles twice, and the second pass decides the final look.
     */
    var selcted: Boolean = false
        set(value) {
            field = value
            applyState()
        }
    /**
     * Null means the option has not been graded. True and false select the correct and wrong
     * styles in applyState.
     */
    var correct: Boolean? = null
        set(value) {
            field = value
            applyState()
        }

    fun getWordText(): String = tvWord.text.toString()

    // Shows at most the first two ';'-separated parts, and only the first one if that text gets ellipsized.
    fun setWordText(value: String) {
        // Example: "a;b;c" becomes "a;b", and text with no ';' is kept whole. The parts are not
        // trimmed here.
        val shownText = value.split(";").take(2).joinToString(";")
        tvWord.text = shownText

        // Ellipsis is only known after layout, so the check waits for the next layout change of
        // tvWord.
        tvWord.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so it runs once, and each setWordText call
                // adds its own listener.
                v.removeOnLayoutChangeListener(this)
                // The text comparison makes a listener do nothing when another assignment has
                // replaced the text before layout ran.
                if (tvWord.text.toString() == shownText && tvWord.isEllipsized()) {
                    // Example: " a ; b" that gets ellipsized becomes "a". split always yields at
                    // least one element, so the first part is trimmed and used.
                    tvWord.text = value.split(";").firstOrNull()?.trim() ?: ""
                }
            }
        })
    }

    /**
     * The background and colors of both texts are chosen from the pair (selcted, correct).
     */
    private fun applyState(): SelectionPracticeBinding {
        binding.apply {
            // Selected with true uses the correct style, with false the wrong style, and with null
            // the plain selected style.
            if (selcted) {
                when (correct) {
                    true -> {
                        root.setBackgroundResource(DrawableRes.bgSelectionCorrect)
                        tvPinyin.setTextColor(textCorrectColor)
                        tvWord.setTextColor(textCorrectColor)
                    }

                    false -> {
                        root.setBackgroundResource(DrawableRes.bgSelectionWrong)
                        tvPinyin.setTextColor(textErrorColor)
                        tvWord.setTextColor(textErrorColor)
                    }

                    else -> {
                        root.setBackgroundResource(DrawableRes.bgSelectionSelected)
                        tvPinyin.setTextColor(textSelectColor)
                        tvWord.setTextColor(textSelectColor)
                    }
                }
            } else {
                // Unselected with true uses the answer background in the correct color. Unselected
                // with false or null falls back to the default style.
                when (correct) {
                    true -> {
                        root.setBackgroundResource(DrawableRes.bgSelectionAnswer)
                        tvPinyin.setTextColor(textCorrectColor)
                        tvWord.setTextColor(textCorrectColor)
                    }

                    else -> {
                        root.setBackgroundResource(DrawableRes.bgSelectionDefault)
                        tvPinyin.setTextColor(textDefaultColor)
                        tvWord.setTextColor(textDefaultColor)
                    }
                }
            }
        }
        return binding
    }
}
