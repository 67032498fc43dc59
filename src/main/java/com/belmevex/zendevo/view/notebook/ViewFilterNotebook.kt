/*
 * A two-option filter: assigning selectedIndex highlights the chosen option, greys out the other,
 * and mirrors the chosen option's text into a result label. The child views are exposed so that
 * callers can set the option text first and then select an index.
 */
package com.belmevex.zendevo.view.notebook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databinding.ViewFilterNotebookBinding
import com.belmevex.zendevo.R

class ViewFilterNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFilterNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    val tvTitle: CustomTextView
        get() = binding.tvTitle

    val tvFirstOption: CustomTextView
        get() = binding.tvFirstOption

    val tvSecondOption: CustomTextView
        get() = binding.tvSecondOption

    val tvResult: CustomTextView
        get() = binding.tvResult

    /**
     * The initial -1 does not run the setter, so the first styling comes from the layout XML. Any
     * index other than 0 or 1 unselects both options.
     */
    var selectedIndex: Int = -1
        set(value) {
            field = value

            applyOptionStyle(tvFirstOption, value == 0)
            applyOptionStyle(tvSecondOption, value == 1)

            // The text is copied at the moment of selection, so later changes to an option's text
            // do not update the result.
            tvResult.text = when (value) {
                0 -> tvFirstOption.text
                1 -> tvSecondOption.text
                else -> ""
            }
            // The result label hides whenever the copied text is null or empty, which includes
            // every index other than 0 or 1.
            tvResult.visibility = if (tvResult.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    fun applyOptionStyle(view: TextView, selected: Boolean) {
        if (selected) {
            view.setBackgroundResource(R.drawable.bg_option_select)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.white))
        } else {
            view.setBackgroundResource(R.drawable.bg_option_unselect)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.value))
        }
    }
}
