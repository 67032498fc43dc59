/*
 * A label view that shows a count badge beside a name, styled by a numeric type read from XML or
 * set in code. Setting type swaps the badge's text color and background and writes a fixed label
 * into the name. During init, name is set before type, so for types 1 to 4, including the default
 * 2, the type label replaces any csv_name value. The remaining methods adjust sizes, padding and
 * margin on the inflated children.
 */
package com.belmevex.zendevo.view.notebook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ViewCountSummaryNotebookBinding
import com.belmevex.zendevo.extensions.setMarginStart
import com.belmevex.zendevo.extensions.setTextSizePx
import com.belmevex.zendevo.R

class ViewCountSummaryNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ViewCountSummaryNotebookBinding =
        ViewCountSummaryNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The getter reads the TextView directly, so it returns whatever updateTypeAppearance wrote
     * there, not the backing field.
     */
    var name: String = ""
        get() = binding.tvName.text.toString()
        set(value) {
            field = value
            binding.tvName.text = value
        }

    /**
     * Each assignment restyles the view through updateTypeAppearance, even when the value has not
     * changed.
     */
    var type: Int = -1
        set(value) {
            field = value
            updateTypeAppearance()
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ViewCountSummaryNotebook,
            defStyleAttr,
            0
        ).apply {
            try {
                name = getString(R.styleable.ViewCountSummaryNotebook_csv_name) ?: ""
                type = getInt(R.styleable.ViewCountSummaryNotebook_csv_type, 2)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The typed array is recycled in finally, so it is released even when reading an
                // attribute throws.
                recycle()
            }
        }
    }

    fun refreshLayout() {
        binding.tvCount.requestLayout()
        binding.tvName.requestLayout()
    }

    fun updateTypeAppearance() {
        // Values outside 1 to 4 leave the current colors, background and name text as they are.
        when (type) {
            1 -> {
                with(binding) {
                    tvCount.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tvCount.setBackgroundResource(R.drawable.bg_new_progress)
                    tvName.text = context.getString(R.string.new_card)
                }
            }

            2 -> {
                with(binding) {
                    tvCount.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    tvCount.setBackgroundResource(R.drawable.bg_remind_progress)
                    tvName.text = context.getString(R.string.remind_card)
                }
            }

            3 -> {
                with(binding) {
                    tvCount.setTextColor(ContextCompat.getColor(context, R.color.blue))
                    tvCount.setBackgroundResource(R.drawable.bg_remember_progress)
                    tvName.text = context.getString(R.string.study_card)
                }
            }

            4 -> {
                with(binding) {
                    tvCount.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tvCount.setBackgroundResource(R.drawable.bg_learnd_progress)
                    tvName.text = context.getString(R.string.unsure)
                }
            }
        }
    }

    fun setCount(count: Int) {
        binding.tvCount.text = count.toString()
    }

    fun setTextTitleSize(sizeInPx: Float) {
        binding.tvName.setTextSizePx(sizeInPx)
    }

    fun setTextCountSize(sizeInPx: Float) {
        binding.tvCount.setTextSizePx(sizeInPx)
    }

    /**
     * Only the top and bottom padding change; the current left and right padding are read back and
     * kept.
     */
    fun setTextCountPaddingVertical(px: Int) {
        binding.tvCount.setPadding(
            binding.tvCount.paddingLeft, px, binding.tvCount.paddingRight, px
        )
    }

    /**
     * Only the left and right padding change; the current top and bottom padding are kept.
     */
    fun setTextCountPaddingHorizontal(px: Int) {
        binding.tvCount.setPadding(
            px, binding.tvCount.paddingTop, px, binding.tvCount.paddingBottom
        )
    }

    fun setTextCountMinWidth(px: Int) {
        binding.tvCount.minimumWidth = px
    }

    fun setMarginStart(px: Int) {
        binding.root.setMarginStart(px)
    }

    companion object
}
