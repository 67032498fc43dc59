/*
 * Wraps an inner radio group of two or three labelled options into a selector whose option count
 * and labels come from XML attributes. The init block reads the styled attributes, sets count and
 * the labels through their setters, and then initSwitches picks the first option and registers the
 * listener. onCheckedChanged recolors the newly checked button, stores it in selectedButton and
 * reports its index, 0 to 2, through onItemSelected.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ViewRadioPremiumBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.show

class ViewRadioPremium(context: Context, attrs: AttributeSet?) :
    RadioGroup(context, attrs),
    RadioGroup.OnCheckedChangeListener {
    private val binding = ViewRadioPremiumBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only 2 and 3 change the third option's visibility; any other value is stored and leaves
     * visibility as it was.
     */
    var count: Int = 2
        set(value) {
            field = value
            when (field) {
                2 -> binding.thirdSwitch.hide()
                3 -> binding.thirdSwitch.show()
            }
        }

    private var selectedButton: RadioButton? = null

    /**
     * While this is null, selections still update colors but nobody is notified.
     */
    var onItemSelected: ((Int) -> Unit)? = null
    /**
     * The colors are resolved lazily, on the first highlight, not during construction.
     */
    private val textWhiteColor by lazy { ContextCompat.getColor(context, R.color.text_white) }
    private val textDefaultColor by lazy { ContextCompat.getColor(context, R.color.text_small_primary) }

    init {
        // Attributes are read by position in the styleable, and a missing label becomes an empty
        // string.
        context.obtainStyledAttributes(attrs, R.styleable.ViewRadioPremium, 0, 0).apply {
            try {
                count = getInt(0, 2)
                firstName = getString(1) ?: ""
                secondName = getString(2) ?: ""
                thirdName = getString(3) ?: ""
                initSwitches()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recycle()
            }
        }
    }

    fun initSwitches() {
        binding.firstSwitch.typeface = ResourcesCompat.getFont(context, R.font.wixmadefortextmedium)
        binding.secondSwitch.typeface = ResourcesCompat.getFont(context, R.font.wixmadefortextmedium)
        binding.radioGroup.setOnCheckedChangeListener(this)
        // selectedButton is set before check, so the listener fired by check returns at its guard
        // and neither recolors nor calls onItemSelected at startup.
        selectedButton = binding.firstSwitch
        binding.radioGroup.check(R.id.first_switch)
    }

    /**
     * The order matters: the new button turns white, then the previous selectedButton is reset, so
     * callers must reassign selectedButton only after this call.
     */
    private fun highlightButton(button: RadioButton) {
        button.setTextColor(textWhiteColor)
        selectedButton?.setTextColor(textDefaultColor)
    }

    var firstName: String
        get() = binding.firstSwitch.text.toString()
        set(value) {
            binding.firstSwitch.text = value
        }

    var secondName: String
        get() = binding.secondSwitch.text.toString()
        set(value) {
            binding.secondSwitch.text = value
        }

    var thirdName: String
        get() = binding.thirdSwitch.text.toString()
        set(value) {
            binding.thirdSwitch.text = value
        }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The branch is chosen from the inner group's current checked id rather than from the
        // checkedId argument.
        when (binding.radioGroup.checkedRadioButtonId) {
            R.id.first_switch -> {
                // Re-checking the already selected option returns early, so listeners see each
                // change only once.
                if (selectedButton == binding.firstSwitch) return
                highlightButton(binding.firstSwitch)
                selectedButton = binding.firstSwitch
                onItemSelected?.let { it(0) }
            }

            R.id.second_switch -> {
                if (selectedButton == binding.secondSwitch) return
                highlightButton(binding.secondSwitch)
                selectedButton = binding.secondSwitch
                onItemSelected?.let { it(1) }
            }

            R.id.third_switch -> {
                if (selectedButton == binding.thirdSwitch) return
                highlightButton(binding.thirdSwitch)
                selectedButton = binding.thirdSwitch
                // The third option reports index 2, matching its position after the first (0) and
                // second (1).
                onItemSelected?.let { it(2) }
            }
        }
    }
}
