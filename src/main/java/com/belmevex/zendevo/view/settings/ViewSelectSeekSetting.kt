/*
 * Shows a setting row with a title, a selected value, a decorator and a SeekBar that expands and
 * collapses below a clickable row. Init reads XML attributes, sets progress and max and handles a
 * disabled drop-down before binding any listener, so SeekBar changes reach onSeekBarChangeListener
 * only from then on. Row clicks toggle expanded, which notifies onSeekBarExpandedListener, rotates
 * the arrow and shows or hides the SeekBar. Progress and max are read back from the SeekBar
 * itself.
 */
package com.belmevex.zendevo.view.settings

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ViewSelectSeekSettingBinding
import com.belmevex.zendevo.R
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.rotateArrow
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setClickListener
import com.belmevex.zendevo.extensions.visible

class ViewSelectSeekSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSelectSeekSettingBinding = ViewSelectSeekSettingBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var showDecoratorFallbackValue: Boolean = false
    /**
     * Read during construction as the default for decoratorVisible and for the decorator
     * attribute, while it still holds false.
     */
    var showDecoratorFallback: Boolean
        get() = showDecoratorFallbackValue
        set(value) {
            showDecoratorFallbackValue = value
        }

    private var enabled: Boolean = true
    private var expanded: Boolean = false

    private var progressValue: Int = 0
    private var maxValue: Int = 0

    private var onSeekBarChangeListenerField: ((SeekBar?, Int, Boolean) -> Unit)? = null
    var onSeekBarChangeListener: ((SeekBar?, Int, Boolean) -> Unit)?
        get() = onSeekBarChangeListenerField
        @JvmName("onSeekBarChangeListenerValue") set(value) {
            onSeekBarChangeListenerField = value
        }

    private var onSeekBarExpandedListenerField: ((Boolean) -> Unit)? = null
    var onSeekBarExpandedListener: ((Boolean) -> Unit)?
        get() = onSeekBarExpandedListenerField
        set(value) {
            onSeekBarExpandedListenerField = value
        }

    private var titleValue: String = ""
    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) {
            titleValue = value
            binding.tvTitle.text = value
        }

    private var selectedValue: String = ""
    var selected: String
        get() = binding.tvSelected.text.toString()
        @JvmName("selectedValue") set(value) {
            selectedValue = value
            binding.tvSelected.text = value
        }

    var progress: Int
        get() = binding.seekBar.progress
        /**
         * Renamed on the JVM so this setter and setProgress(Int) below do not share a signature;
         * the same holds for max and selected.
         */
        @JvmName("progressValue") set(value) {
            progressValue = value
            // The SeekBar clamps the value to its current range, so the stored progressValue can
            // differ from what progress returns.
            binding.seekBar.progress = value
        }

    var max: Int
        get() = binding.seekBar.max
        @JvmName("maxValue") set(value) {
            maxValue = value
            binding.seekBar.max = value
        }

    // The setter forms the settings screen calls.
    fun setOnSeekBarChangeListener(listener: ((SeekBar?, Int, Boolean) -> Unit)?) {
        onSeekBarChangeListener = listener
    }

    fun setSelected(value: String) {
        selected = value
    }

    fun setProgress(value: Int) {
        progress = value
    }

    fun setMax(value: Int) {
        max = value
    }

    private var decoratorVisible: Boolean = showDecoratorFallback
    fun setDecoratorVisible(isVisible: Boolean) {
        decoratorVisible = isVisible
        if (isVisible) binding.decorator.visible()
        else binding.decorator.gone()
    }

    /**
     * Negative values are ignored, and below API 26, where SeekBar has no settable minimum, the
     * call does nothing.
     */
    fun setMin(value: Int) {
        if (value >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.seekBar.min = value
            }
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ViewSelectSeekSetting,
            defStyleAttr,
            0
        )
        try {
            title = typedArray.getString(R.styleable.ViewSelectSeekSetting_android_title) ?: ""
            setDecoratorVisible(typedArray.getBoolean(R.styleable.ViewSelectSeekSetting_android_decoratorVisible, showDecoratorFallback))
            // Progress is set before max, so it is clamped to the SeekBar's current max: with that
            // at 100, a progress of 150 becomes 100 even if max is then read as 200.
            progress = typedArray.getInt(R.styleable.ViewSelectSeekSetting_android_progress, 0)
            max = typedArray.getInt(R.styleable.ViewSelectSeekSetting_android_max, 100)

            binding.ivDropDown.setColorFilter(ContextCompat.getColor(context, R.color.panna_cotta_700))
            enabled =
                typedArray.getBoolean(R.styleable.ViewSelectSeekSetting_android_dropDownEnabled, true)

            // A disabled drop-down is expanded once and its arrow hidden; onSelectLayoutClick then
            // ignores every click. No expand listener exists yet to be told.
            if (!enabled) {
                toggleExpanded()
                binding.ivDropDown.visibility = View.GONE
            }

            // Bound last, so the progress set above is not reported; an exception earlier skips
            // this and leaves the row and the SeekBar without listeners.
            bindListeners()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    private fun onSelectLayoutClick(view: View) {
        if (!enabled)
            return
        toggleExpanded()
    }

    private fun bindListeners() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every change is forwarded, including ones made through progress or setProgress,
                // which arrive with fromUser false.
                onSeekBarChangeListener?.invoke(seekBar, progress, fromUser)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.selectLayout.setClickListener(::onSelectLayoutClick)
    }

    /**
     * Switches between expanded and collapsed and reports the new state to the listener.
     */
    private fun toggleExpanded() = binding.apply {
        // The expand listener hears the new state before the arrow rotates and the SeekBar is
        // shown or hidden.
        expanded = !expanded
        onSeekBarExpandedListenerField?.invoke(expanded)
        ivDropDown.rotateArrow(expanded)

        if (expanded) seekBar.visible()
        else seekBar.gone()
    }
}
