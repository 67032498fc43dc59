/*
 * Shows a setting row with a title, a selected value, an optional logo and decorator, and a
 * RecyclerView that expands and collapses below a clickable row. Init reads XML attributes into
 * fields, then builds the list's layout manager and margins from them and binds the row click, so
 * those attributes take effect only during construction. A row click runs onSelectLayoutListener,
 * then toggleExpanded flips the expanded flag, notifies onListExpandedListener, rotates the arrow
 * and shows or hides the list.
 */
package com.belmevex.zendevo.view.settings

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ViewSelectListSettingBinding
import com.belmevex.zendevo.R
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.extensions.rotateArrow
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setClickListener
import com.belmevex.zendevo.extensions.visible

class ViewSelectListSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSelectListSettingBinding = ViewSelectListSettingBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Read only when setupRecyclerView builds a GridLayoutManager during init, and only when
     * layoutType is neither 0 nor 1; a later change does not reach the existing manager.
     */
    var gridLayoutSpanCount: Int = 2

    private var layoutType: Int = 0
    private var expanded: Boolean = false

    private var hideDropDownValue: Boolean = false
    /**
     * Hiding the drop-down also stops row clicks from toggling the list, since onSelectLayoutClick
     * checks this flag.
     */
    var hideDropDown: Boolean
        get() = hideDropDownValue
        set(value) {
            hideDropDownValue = value
            binding.ivDropDown.visibility = if (value) View.GONE else View.VISIBLE
        }

    private var decoratorVisibleValue: Boolean = false
    var decoratorVisible: Boolean
        get() = decoratorVisibleValue
        set(value) {
            decoratorVisibleValue = value
            if (value) binding.decorator.visible()
            else binding.decorator.gone()
        }

    private var decoratorMargin: Float = 0f

    private var dropDownEnabled: Boolean = true

    private var onListExpandedListenerField: ((Boolean) -> Unit)? = null
    var onListExpandedListener: ((Boolean) -> Unit)?
        get() = onListExpandedListenerField
        /**
         * The JVM name is changed so the generated setter does not clash with the explicit
         * setOnListExpandedListener below, which has the same signature.
         */
        @JvmName("onListExpandedListenerValue") set(value) {
            onListExpandedListenerField = value
        }

    private var selectLayoutListener: (() -> Unit)? = null

    var onSelectLayoutListener: (() -> Unit)?
        get() = selectLayoutListener
        set(value) {
            selectLayoutListener = value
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
        /**
         * Renamed on the JVM because this setter and setSelected(String) below would otherwise
         * share one signature.
         */
        @JvmName("selectedValue") set(value) {
            selectedValue = value
            binding.tvSelected.text = value
        }

    val recyclerView: RecyclerView
        get() = binding.recyclerView

    // The setter forms the settings screen calls.
    fun setOnListExpandedListener(listener: ((Boolean) -> Unit)?) {
        onListExpandedListener = listener
    }

    fun setSelected(value: String) {
        selected = value
    }

    private var decoratorPaddingHorizontalValue: Float = 12f
    /**
     * Passes the value through DensityUtils.dpToPx and applies the result as the decorator's start
     * margin; the 12 default is only stored and is not applied until this setter runs.
     */
    var decoratorPaddingHorizontal: Float
        get() = decoratorPaddingHorizontalValue
        set(value) {
            decoratorPaddingHorizontalValue = value
            binding.decorator.run {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = DensityUtils.dpToPx(value, this@ViewSelectListSetting.context)
                }
            }
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ViewSelectListSetting,
            defStyleAttr,
            0
        )
        try {
            title = typedArray.getString(R.styleable.ViewSelectListSetting_android_title) ?: ""
            decoratorVisible =
                typedArray.getBoolean(R.styleable.ViewSelectListSetting_android_decoratorVisible, false)
            layoutType =
                typedArray.getInt(R.styleable.ViewSelectListSetting_android_layoutType, 0)
            decoratorMargin =
                typedArray.getFloat(R.styleable.ViewSelectListSetting_android_decoratorMargin, 0f)

            dropDownEnabled =
                typedArray.getBoolean(R.styleable.ViewSelectListSetting_android_dropDownEnabled, true)

            // With the drop-down disabled, the list is expanded once here and the arrow hidden,
            // and row clicks never toggle it afterwards. No expand listener can be set yet, so
            // none is told.
            if (!dropDownEnabled) {
                toggleExpanded()
                binding.ivDropDown.visibility = View.GONE
            }

            // Runs after all attributes are read, since it uses layoutType and decoratorMargin; an
            // exception above skips it and the click binding.
            setupRecyclerView()
            bindSelectLayoutClick()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * A null id clears the image and removes the logo from layout, and a missing resource hides it
     * too. Inside apply, setImageResource resolves to the ImageView's own method, not this one.
     */
    fun setImageResource(imgResId: Int?) {
        try {
            if (imgResId != null) {
                binding.ivLogo.apply {
                    visible()
                    setImageResource(imgResId)
                }
            } else {
                binding.ivLogo.apply {
                    setImageResource(0)
                    gone()
                }
            }
        } catch (e: Resources.NotFoundException) {
            binding.ivLogo.gone()
            e.printStackTrace()
        }
    }

    private fun onSelectLayoutClick(view: View) {
        // The select listener fires on every row click, even when the drop-down is disabled or
        // hidden and nothing toggles.
        selectLayoutListener?.invoke()
        if (dropDownEnabled && !hideDropDown)
            toggleExpanded()
    }

    private fun bindSelectLayoutClick() = binding.selectLayout.apply {
        setClickListener(::onSelectLayoutClick)
    }

    /**
     * Set up the [RecyclerView].
     */
    private fun setupRecyclerView() = binding.apply {
        ivDropDown.setColorFilter(ContextCompat.getColor(context, R.color.panna_cotta_700))

        // Type 0 gives a vertical list, 1 a horizontal one, and any other value, such as 2, a grid
        // with gridLayoutSpanCount columns.
        val layoutManager = when (layoutType) {
            0 -> LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            1 -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            else -> GridLayoutManager(context, gridLayoutSpanCount)
        }

        recyclerView.layoutManager = layoutManager

        // The margin is converted once and reused: a value of 16 sets the title's start margin,
        // the row's end margin and the list's side padding to the same pixel count.
        if (decoratorMargin > 0f) {
            DensityUtils.dpToPx(decoratorMargin, context).run {
                tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = this@run
                }
                selectLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginEnd = this@run
                }
                recyclerView.setPadding(this@run, 0, this@run, 0)
            }
            recyclerView.run {
                // Lets items scroll through the padding instead of being clipped at it.
                clipToPadding = false
            }
        }
    }

    /**
     * Collapse layout design if it's expanded.
     */
    fun collapseIfExpanded() {
        if (!expanded) return
        toggleExpanded()
    }

    /**
     * Switches between expanded and collapsed and reports the new state to the listener.
     */
    fun toggleExpanded() {
        binding.apply {
            expanded = !expanded
            // The listener hears the new state before the arrow and the list change.
            onListExpandedListenerField?.invoke(expanded)
            ivDropDown.rotateArrow(expanded)

            if (expanded) recyclerView.visible()
            else recyclerView.gone()
        }
    }

    companion object
}
