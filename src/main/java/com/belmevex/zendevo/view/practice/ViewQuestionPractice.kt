/*
 * Question card with a title and a tag label. Assigning tagState restyles the tag: NEW, ERROR and
 * DIFFICULT each get their own background, text color and string resource and are shown, while any
 * other state takes the else branch. The three tag colors are resolved lazily, each once, the
 * first time a state needs it. The title is reached only through getTitleText and setTitleText.
 */
package com.belmevex.zendevo.view.practice

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.QuestionPracticeBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.state.TagState
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.show

class ViewQuestionPractice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = QuestionPracticeBinding.inflate(LayoutInflater.from(context), this, true)
    private val tvTitle get() = binding.tvTitle
    val tvTag get() = binding.tvTag

    /**
     * Each lazy delegate resolves its color through the view's context on first access and returns
     * the stored Int afterwards.
     */
    private val redColor = lazy { resolveRedColor(context) }
    private val yellowColor = lazy { resolveYellowColor(context) }
    private val greenColor = lazy { resolveGreenColor(context) }

    private val textRedColor get() = redColor.value
    private val textYellowColor get() = yellowColor.value
    private val textGreenColor get() = greenColor.value

    /**
     * The helpers take the context as a parameter because the companion has no view instance, and
     * each looks up one color resource.
     */
    companion object {
        private fun resolveRedColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textRed)

        private fun resolveYellowColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textYellow)

        private fun resolveGreenColor(context: Context): Int =
            ContextCompat.getColor(context, ColorRes.textGreen)
    }

    /**
     * The setter does not run for the initial DEFAULT, so the tag keeps the layout's own state
     * until tagState is first assigned. Assigning the same value again still restyles.
     */
    var tagState: TagState = TagState.DEFAULT
        set(value) {
            field = value
            updateTag()
        }

    /**
     * An empty label gives an empty string.
     */
    fun getTitleText(): String = tvTitle.text.toString()
    fun setTitleText(value: String) {
        this.tvTitle.text = value
    }

    /**
     * NEW maps to green, ERROR to yellow and DIFFICULT to red. Label texts come from string
     * resources, so they follow the app's locale.
     */
    private fun updateTag(): CustomTextView {
        return binding.tvTag.apply {
            // DEFAULT and any other unlisted state call gone() instead of show(), and background,
            // color and text are left as they were.
            when (tagState) {
                TagState.NEW -> {
                    setBackgroundResource(DrawableRes.bgTagNew)
                    setTextColor(textGreenColor)
                    text = context.getString(StringRes.tagNew)
                    show()
                }

                TagState.ERROR -> {
                    setBackgroundResource(DrawableRes.bgTagError)
                    setTextColor(textYellowColor)
                    text = context.getString(StringRes.tagError)
                    show()
                }

                TagState.DIFFICULT -> {
                    setBackgroundResource(DrawableRes.bgTagDifficult)
                    setTextColor(textRedColor)
                    text = context.getString(StringRes.tagDifficult)
                    show()
                }

                else -> gone()
            }
        }
    }
}
