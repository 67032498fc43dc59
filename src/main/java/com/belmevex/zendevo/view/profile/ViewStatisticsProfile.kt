/*
 * Shows four statistic cells in one of two modes, an author set or a personal vocabulary set, and
 * turns taps on those cells into string keys for a StatisticsListener. The constructor reads the
 * show_decorator attribute, attaches the click handlers and resets text colors and headers. After
 * that, showAuthorStats or showStats fills the values and labels and sets headers, colors and
 * decorators. setAuthor chooses which key set a tap sends, because each handler reads the stored
 * tag only when it runs.
 */
package com.belmevex.zendevo.view.profile

import com.belmevex.zendevo.databinding.ViewStatisticsBinding
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.StatisticsListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.onClick
import com.belmevex.zendevo.extensions.show

class ViewStatisticsProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewStatisticsBinding.inflate(LayoutInflater.from(context), this, true)
    private val placeholder = "..."

    /**
     * Any tag other than exactly STATISTICS_AUTHOR makes taps send the personal keys.
     */
    private var authorTag: String = ""
    /**
     * Null until setAuthor is called, so the safe calls below drop any tap made before then.
     */
    private var listener: StatisticsListener? = null
    private var showDecorator = false

    init {
        // A missing show_decorator attribute reads as false, which hides the decorators.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ViewStatisticsProfile, defStyleAttr, 0)
        // If a step throws, the remaining setup steps are skipped and only a stack trace is
        // printed, but the finally block still recycles the TypedArray.
        try {
            setShowDecorator(ta.getBoolean(R.styleable.ViewStatisticsProfile_show_decorator, false))
            setupClickListeners()
            resetView()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta.recycle()
        }
    }

    private fun setupClickListeners() {
        // Cell 1 sends VOCABULARY when the tag is STATISTICS_AUTHOR and FAVORITE otherwise,
        // matching label1 in showAuthorStats and showStats. Cells 2 to 4 follow the same pattern
        // with their own keys.
        binding.constraint1.onClick {
            if (authorTag == "STATISTICS_AUTHOR") {
                listener?.onStatisticClick("VOCABULARY")
            } else {
                listener?.onStatisticClick("FAVORITE")
            }
        }
        binding.constraint2.onClick {
            if (authorTag == "STATISTICS_AUTHOR") {
                listener?.onStatisticClick("CHARACTER")
            } else {
                listener?.onStatisticClick("REMEMBER")
            }
        }
        binding.constraint3.onClick {
            if (authorTag == "STATISTICS_AUTHOR") {
                listener?.onStatisticClick("GRAMMAR")
            } else {
                listener?.onStatisticClick("DONT_KNOWN")
            }
        }
        binding.constraint4.onClick {
            if (authorTag == "STATISTICS_AUTHOR") {
                listener?.onStatisticClick("EXAMPLE")
            } else {
                listener?.onStatisticClick("NOT_SURE")
            }
        }
    }

    /**
     * Sets the neutral starting state of tertiary text and hidden headers, and leaves decorator
     * visibility as the attribute set it.
     */
    private fun resetView() {
        setTextColor(false)
        setHeadersVisible(false)
    }

    /**
     * Both show methods call this with true, which overrides the XML attribute.
     */
    private fun setShowDecorator(show: Boolean) {
        showDecorator = show
        setDecoratorsVisible(show)
    }

    /**
     * When premium, value1 to value4 each get their own color in that order; otherwise all four
     * share colorTextTertiary.
     */
    private fun setTextColor(isPremium: Boolean) {
        val colorDefault = ContextCompat.getColor(context, R.color.colorTextTertiary)

        if (isPremium) {
            binding.value1.setTextColor(ContextCompat.getColor(context, R.color.color_flush_tone))
            binding.value2.setTextColor(ContextCompat.getColor(context, R.color.color_horizon))
            binding.value3.setTextColor(ContextCompat.getColor(context, R.color.color_monte_carlo))
            binding.value4.setTextColor(ContextCompat.getColor(context, R.color.color_edward))
        } else {
            binding.value1.setTextColor(colorDefault)
            binding.value2.setTextColor(colorDefault)
            binding.value3.setTextColor(colorDefault)
            binding.value4.setTextColor(colorDefault)
        }
    }

    // Missing or negative values are shown as the placeholder
    private fun formatValue(value: Int?): String {
        // For example, 12 gives "12" and 0 gives "0", while -1 and null both give the placeholder.
        return value?.takeIf { it >= 0 }?.toString() ?: placeholder
    }

    /**
     * Only stores the tag and listener and does not redraw, so the cells keep whatever the last
     * show method wrote.
     */
    fun setAuthor(author: String, listener: StatisticsListener) {
        this.authorTag = author
        this.listener = listener
    }

    /**
     * Author mode shows the headers in the default text color. Each argument fills the cell whose
     * tap sends the matching key, so grammar goes to value3, which sends GRAMMAR.
     */
    fun showAuthorStats(vocabulary: Int?, character: Int?, grammar: Int?, example: Int?) {
        setShowDecorator(true)
        setHeadersVisible(true)
        setTextColor(false)

        binding.value1.text = formatValue(vocabulary)
        binding.value2.text = formatValue(character)
        binding.value3.text = formatValue(grammar)
        binding.value4.text = formatValue(example)

        binding.label1.text = context.getString(R.string.vocab_is_set)
        binding.label2.text = context.getString(R.string.character_is_set)
        binding.label3.text = context.getString(R.string.grammar_is_set)
        binding.label4.text = context.getString(R.string.examples_is_set)
    }

    /**
     * Personal mode hides the headers and applies the premium colors. The tap keys depend on
     * authorTag, not on which show method ran, so the caller must keep the two in step.
     */
    fun showStats(
        favoriteVocabulary: Int?,
        requireMemories: Int?,
        huntedVocab: Int?,
        notSureVocab: Int?
    ) {
        setShowDecorator(true)
        setHeadersVisible(false)
        setTextColor(true)

        binding.value1.text = formatValue(favoriteVocabulary)
        binding.value2.text = formatValue(requireMemories)
        binding.value3.text = formatValue(huntedVocab)
        binding.value4.text = formatValue(notSureVocab)

        binding.label1.text = context.getString(R.string.favorite_vocabulary)
        binding.label2.text = context.getString(R.string.require_memories)
        binding.label3.text = context.getString(R.string.hunted_vocabulary)
        binding.label4.text = context.getString(R.string.not_sure_vocabulary)
    }

    fun setHeadersVisible(visible: Boolean) {
        if (visible) {
            binding.ivHeader1.show()
            binding.ivHeader2.show()
            binding.ivHeader3.show()
            binding.ivHeader4.show()
        } else {
            binding.ivHeader1.hide()
            binding.ivHeader2.hide()
            binding.ivHeader3.hide()
            binding.ivHeader4.hide()
        }
    }

    /**
     * Changes only visibility and, unlike setShowDecorator, leaves the stored flag as it was.
     */
    fun setDecoratorsVisible(visible: Boolean) {
        if (visible) {
            binding.decorator1.show()
            binding.decorator2.show()
            binding.decorator3.show()
        } else {
            binding.decorator1.hide()
            binding.decorator2.hide()
            binding.decorator3.hide()
        }
    }

    companion object
}
