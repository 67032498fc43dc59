/*
 * A settings row that shows a title and a chosen time as HH:mm, and opens an inline TimePicker
 * when the row is tapped. Each picker change goes to onTimeChangeListener, which uses the callback
 * it is handed to keep the new time or put back the last kept one. hour and minute hold that last
 * kept time. setTimeValues and setTimeFromString move the picker and the stored time but leave the
 * shown text alone, so callers follow them with updateSelectedText.
 */
package com.belmevex.zendevo.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.belmevex.zendevo.databinding.ViewSelectTimeSettingBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.R.styleable as StyleableRes

class ViewSelectTimeSetting : ConstraintLayout {

    private val binding: ViewSelectTimeSettingBinding =
        ViewSelectTimeSettingBinding.inflate(LayoutInflater.from(context), this, true)

    private var isExpanded: Boolean = false
    private var hour: Int = 0
    private var minute: Int = 0
    private var decoratorVisible: Boolean = false
    var onTimeChangeListener: ((Int, Int, (Int?, Int?) -> Unit) -> Unit)? = null
    var onListExpandedListener: ((Boolean) -> Unit)? = null

    private var title = ""
    private var selected = ""

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0,
    ) : super(context, attributeSet, defStyle) {
        val typedArray = context.obtainStyledAttributes(
            attributeSet, StyleableRes.ViewSelectTimeSetting, defStyle, 0
        )
        try {
            typedArray.getString(StyleableRes.ViewSelectTimeSetting_title).let { setTitle(it ?: "") }
            setDecoratorVisible(
                typedArray.getBoolean(StyleableRes.ViewSelectTimeSetting_decoratorVisible, false)
            )

            // If reading an attribute throws, the exception is only printed and bindListeners is
            // skipped, so the row would ignore taps and picker changes. recycle in finally runs
            // either way.
            bindListeners()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    private fun bindListeners() {
        binding.selectLayout.setOnSafeClickListener(::onSelectLayoutClick)
        binding.timePicker.setOnTimeChangedListener { timePicker, hour, minute ->
            onTimePickerChanged(timePicker, hour, minute)
        }
    }

    private fun onSelectLayoutClick(view: View) {
        toggleExpanded()
    }

    /**
     * With no onTimeChangeListener set, a picker change is neither stored nor shown, because both
     * branches run only inside the callback.
     */
    private fun onTimePickerChanged(timePicker: TimePicker, hour: Int, minute: Int) {
        // The listener answers with a time to keep; a non-null answer restores the previous time
        onTimeChangeListener?.invoke(hour, minute, invokeCallback@{ newHour, newMinute ->
            if (newHour != null && newMinute != null) {
                setTimeValues(this.hour, this.minute)
                updateSelectedText(this.hour, this.minute)
            } else {
                // The change is accepted here: the text is built from the picker's values, and
                // those values become the stored time that a later refusal restores.
                updateSelectedText(hour, minute)
                this.hour = hour
                this.minute = minute
            }
        })
    }

    private fun toggleExpanded() {
        isExpanded = !isExpanded
        // The listener gets the new state before the drop-down icon and the picker change. The
        // icon shows only while the row is collapsed.
        onListExpandedListener?.invoke(isExpanded)
        binding.ivDropDown.isVisible = !isExpanded
        if (isExpanded) binding.timePicker.show() else binding.timePicker.hide()
    }

    /**
     * The values go to the picker without a range check. TimePicker expects an hour of 0-23 and a
     * minute of 0-59.
     */
    fun setTimeValues(hour: Int, minute: Int) {
        binding.timePicker.hour = hour
        binding.timePicker.minute = minute
        this.hour = hour
        this.minute = minute
    }

    fun setTimeFromString(time: String) {
        try {
            // Only an exact hour:minute pair is used. "08:30" gives 8 and 30, while "8:30:00" or
            // "8:xx" leave the time unchanged and raise no error.
            val parts = time.split(":")
            if (parts.size == 2) {
                val h = parts[0].toIntOrNull()
                val m = parts[1].toIntOrNull()
                if (h != null && m != null) {
                    setTimeValues(h, m)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both getters read the TextViews, not the title and selected fields.
     */
    fun getSelected(): String {
        return binding.tvSelected.text.toString()
    }

    fun getTitle(): String {
        return binding.tvTitle.text.toString()
    }

    fun setDecoratorVisible(visible: Boolean) {
        decoratorVisible = visible
        if (visible) binding.decorator.show() else binding.decorator.hide()
    }

    fun setSelected(selected: String) {
        this.selected = selected
        binding.tvSelected.text = selected
    }

    fun setTitle(title: String) {
        this.title = title
        binding.tvTitle.text = title
    }

    fun updateSelectedText(hour: Int, minute: Int) {
        // Each part is padded to two digits, so 7 and 5 become "07:05".
        val time = String.format("%02d:%02d", hour, minute)
        setSelected(time)
    }
}
