/*
 * A settings row made of a switch, a title with an optional smaller description, a lock icon, a
 * decorator view and a recycler view. At construction it reads the XML attributes, picks a day or
 * night switch thumb from app preferences reached through a Hilt entry point, and then attaches
 * the switch listener. Every switch change is forwarded to onSwitchChangeListener. When
 * toggleDecorator is set, a change also shows or hides the decorator and the recycler view
 * together.
 */
package com.belmevex.zendevo.core.base.widget

import androidx.core.content.ContextCompat
import dagger.hilt.android.EntryPointAccessors
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.databinding.ViewSwitchSettingBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.invisible
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.di.PreferencesEntryPoint

class ViewSwitchSetting @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val binding = ViewSwitchSettingBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The entry point is resolved from the application, because this view is not itself an
     * injection target.
     */
    private val preferences: AppPreferences =
        EntryPointAccessors.fromApplication(context, PreferencesEntryPoint::class.java).preferences()

    private var title: String = ""
    private var locked = false
    private var checked = false
    private var decoratorVisible = false
    private var denied = false
    private var toggleDecorator = false
    var desc: String = ""
    val recyclerView: RecyclerView
        get() = binding.recyclerView
    /**
     * Renaming the property setter on the JVM avoids a signature clash with
     * setOnSwitchChangeListener below, which takes the same parameter type.
     */
    @set:JvmName("onSwitchChangeListenerValue")
    var onSwitchChangeListener: ((CompoundButton, Boolean) -> Unit)? = null

    // The setter form the settings screen calls.
    fun setOnSwitchChangeListener(listener: ((CompoundButton, Boolean) -> Unit)?) {
        onSwitchChangeListener = listener
    }

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.ViewSwitchSetting, defStyle, 0)
        try {
            typedArray.apply {
                // desc must be assigned before setTitle, because setTitle reads desc to build the
                // combined text.
                desc = getString(StyleableRes.ViewSwitchSetting_desc) ?: ""
                setTitle(getString(StyleableRes.ViewSwitchSetting_title).orEmpty())

                // The initial checked state is applied before bindListeners, so it neither calls
                // the listener nor toggles the decorator. Initial decorator visibility comes only
                // from its own attribute, and the recycler view is not synced to the initial
                // check.
                setChecked(getBoolean(StyleableRes.ViewSwitchSetting_checked, false))
                setDecoratorVisible(getBoolean(StyleableRes.ViewSwitchSetting_decorator, false))

                toggleDecorator = getBoolean(StyleableRes.ViewSwitchSetting_toggleDecorator, false)

                updateThumbDrawable()
                bindListeners()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * The thumb is chosen once, at construction, so a later change to the night-mode preference is
     * not reflected by an existing view.
     */
    private fun updateThumbDrawable() {
        val thumbDrawable = if (preferences.isNightMode()) {
            ContextCompat.getDrawable(context, DrawableRes.switchThumbNight)
        } else {
            ContextCompat.getDrawable(context, DrawableRes.switchThumbDay)
        }
        binding.switchMode.thumbDrawable = thumbDrawable
    }

    private fun bindListeners() {
        binding.switchMode.setOnCheckedChangeListener { view, isChecked ->
            onSwitchChangeListener?.invoke(view, isChecked)
            if (toggleDecorator) {
                if (isChecked) {
                    setDecoratorVisible(true)
                    recyclerView.show()
                } else {
                    setDecoratorVisible(false)
                    recyclerView.hide()
                }
            }
        }
    }

    /**
     * Returns the displayed text, which includes the description when one is set, not only the
     * stored title.
     */
    fun getTitle() = binding.tvTitle.text.toString()

    fun setDecoratorVisible(visible: Boolean) {
        decoratorVisible = visible
        if (visible) {
            binding.decorator.show()
        } else {
            binding.decorator.hide()
        }
    }

    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        binding.switchMode.isChecked = isChecked
    }

    fun setDenied(denied: Boolean) {
        this.denied = denied
    }

    /**
     * Hiding the switch with invisible keeps its space, so the row does not shift when the lock
     * icon appears.
     */
    fun setLock(isLock: Boolean) {
        locked = isLock
        if (isLock) {
            binding.switchMode.invisible()
            binding.ivLock.show()
        } else {
            binding.switchMode.show()
            binding.ivLock.hide()
        }
    }

    /**
     * For example, title "Wi-Fi" with desc "Auto" gives "Wi-Fi\n\nAuto". The blank-line span
     * covers 5..7 at 0.2 scale and the description covers 7..11 at 0.8 scale.
     */
    fun setTitle(str: String) {
        title = str
        var finalStr = str
        if (desc.isNotEmpty()) finalStr += "\n\n$desc"

        // The blank line and the description are drawn smaller than the title
        val ss = SpannableString(finalStr)
        val index = finalStr.indexOf(desc)

        if (index > -1 && desc.isNotEmpty()) {
            val twoEnter = finalStr.indexOf("\n\n")
            ss.setSpan(RelativeSizeSpan(0.2f), twoEnter, twoEnter + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(RelativeSizeSpan(0.8f), index, index + desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // With a description the text spans up to four lines. Without one it is limited to a
        // single line.
        binding.tvTitle.maxLines = if (desc.isNotEmpty()) 4 else 1
        binding.tvTitle.text = ss
    }

}
