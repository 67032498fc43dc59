/*
 * Builds a toolbar inside a FrameLayout with an icon button, a title and an action text, set from
 * XML attributes in init and changeable through setters afterwards. The child views come from a
 * lazily inflated binding that init forces by reading attributes. Every accessor goes straight to
 * those views, so the toolbar keeps no copy of its title, action text or visibility. Click
 * handlers are plain lambdas wrapped onto the icon and the action.
 */
package com.belmevex.zendevo.view.settings

import com.belmevex.zendevo.databinding.SimpleToolbarBinding
import com.belmevex.zendevo.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.content.res.getStringOrThrow
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.extensions.onClick

class SimpleToolbar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Must stay above init so the Lazy is set before applyAttributes first reads binding.
     */
    private val bindingLazy: Lazy<SimpleToolbarBinding> = lazy { inflateBinding(this) }
    private val binding: SimpleToolbarBinding by bindingLazy

    init {
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbar)
        try {
            // Each attribute is optional; a missing one leaves the current value as it is.
            runCatching { setToolbarIconResource(typedArray.getResourceIdOrThrow(R.styleable.SimpleToolbar_toolbarIcon)) }
            // Each read sits in its own runCatching, so a missing title does not stop actionText
            // from being read.
            runCatching { title = typedArray.getStringOrThrow(R.styleable.SimpleToolbar_title) }
            runCatching { actionText = typedArray.getStringOrThrow(R.styleable.SimpleToolbar_actionText) }
        } finally {
            typedArray.recycle()
        }
    }

    fun setToolbarIconResource(resId: Int) {
        binding.btnIcon.setImageResource(resId)
    }

    fun setToolbarIconOnClickListener(listener: () -> Unit) {
        binding.btnIcon.onClick { listener() }
    }

    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    var actionText: String
        get() = binding.tvAction.text.toString()
        set(value) {
            binding.tvAction.text = value
        }

    fun setOnActionClickListener(listener: () -> Unit) {
        binding.tvAction.onClick { listener() }
    }

    fun setToolbarBackground(bgValue: Drawable?) {
        binding.layoutToolbar.background = bgValue
    }

    fun getToolbarBackground(): Drawable? = binding.layoutToolbar.background

    fun setActionBackgroundColor(color: Int) {
        // With no background this does nothing; otherwise the action's existing drawable is
        // tinted.
        binding.tvAction.background?.run {
            setTint(color)
        }
    }

    fun setActionVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden action gives up its space; applyActionVisible
        // has the same effect.
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.tvAction.visibility = visibility
    }

    fun applyActionVisible(isVisible: Boolean) {
        binding.tvAction.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * An INVISIBLE action also counts as not visible here.
     */
    fun isActionVisible(): Boolean = binding.tvAction.visibility == View.VISIBLE

    companion object {
        private fun inflateBinding(toolbar: SimpleToolbar): SimpleToolbarBinding {
            val layoutInflater = layoutInflater(toolbar.context)
            return SimpleToolbarBinding.inflate(layoutInflater, toolbar, true)
        }
    }
}
