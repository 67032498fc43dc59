/*
 * Shows a theme option as a title, a description and an image inside a FrameLayout, filled from
 * XML attributes when the view is built. The layout is inflated lazily on the first binding
 * access, which is the applyAttributes call in init, so every setter and getter afterwards works
 * on the already inflated children.
 */
package com.belmevex.zendevo.view.setting

import com.belmevex.zendevo.databinding.ItemViewThemeSettingBinding
import com.belmevex.zendevo.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class ItemViewThemeSetting(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Declared above init so the Lazy exists before applyAttributes first reads binding;
     * inflateBinding attaches the layout to this view as its child.
     */
    private val bindingLazy: Lazy<ItemViewThemeSettingBinding> = lazy { inflateBinding(this) }
    private val binding: ItemViewThemeSettingBinding by bindingLazy

    init {
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemViewThemeSetting)
        try {
            // A missing title or description becomes an empty string rather than null.
            title = typedArray.getString(R.styleable.ItemViewThemeSetting_android_title) ?: ""
            desc = typedArray.getString(R.styleable.ItemViewThemeSetting_android_desc) ?: ""
            // If the attribute is absent, the image falls back to bear_zendevo0, so the image view
            // is never left empty.
            setImageContentResource(typedArray.getResourceId(
                R.styleable.ItemViewThemeSetting_android_imgResId, R.drawable.bear_zendevo0)
            )
        } finally {
            typedArray.recycle()
        }
    }

    fun setImageContentResource(resId: Int) {
        binding.imgThemeSetting.setImageResource(resId)
    }

    var desc: CharSequence?
        get() = binding.tvDesc.text
        set(value) {
            binding.tvDesc.text = value
        }

    var title: CharSequence?
        get() = binding.tvTitle.text
        set(value) {
            binding.tvTitle.text = value
        }

    companion object {
        private fun inflateBinding(view: ItemViewThemeSetting): ItemViewThemeSettingBinding {
            val inflater = LayoutInflater.from(view.context)
            return ItemViewThemeSettingBinding.inflate(inflater, view, true)
        }
    }
}
