/*
 * Compound ConstraintLayout showing a title, content text, an optional icon and an optional label.
 * Each property writes straight into its child view, most getters read back from that view, and
 * init applies the XML attributes through those same setters.
 */
package com.belmevex.zendevo.view.profile

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databinding.ViewInfoProfileBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.R.styleable as StyleableRes

class ViewInfoProfile @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(ctx, attrs, defStyle) {

    /**
     * Declared before init, so the binding exists when the init block's setters run, since
     * initializers and init blocks run in declaration order.
     */
    private val binding: ViewInfoProfileBinding = ViewInfoProfileBinding.inflate(LayoutInflater.from(ctx), this, true)

    var title: String = ""
        get() = binding.tvTitle.text.toString()
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var content: String = ""
        get() = binding.tvContent.text.toString()
        set(value) {
            field = value
            binding.tvContent.text = value
        }

    val contentTextView: CustomTextView
        get() = binding.tvContent

    var labelText: String
        get() = binding.tvLabel.text.toString()
        set(value) {
            binding.tvLabel.text = value
            // An empty string hides the label with GONE so it takes no space; any other value
            // shows it.
            binding.tvLabel.visibility = if (value.isNotEmpty()) VISIBLE else GONE
        }

    var labelDrawable: Drawable? = null
        get() = binding.tvLabel.background
        set(value) {
            field = value
            binding.tvLabel.background = value
        }

    var icon: Drawable? = null
        get() = binding.ivLogo.drawable
        set(value) {
            field = value
            // null hides the logo and returns without clearing its drawable; a non-null value
            // shows it and sets the image.
            if (value == null) {
                binding.ivLogo.hide()
                return
            } else {
                binding.ivLogo.show()
            }
            binding.ivLogo.setImageDrawable(value)
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableRes.ViewInfoProfile,
            defStyle,
            0
        ).run {
            try {
                // Missing string attributes become "", which leaves the label hidden when
                // labelText is absent.
                title = getString(StyleableRes.ViewInfoProfile_title) ?: ""
                content = getString(StyleableRes.ViewInfoProfile_content) ?: ""
                icon = getDrawable(StyleableRes.ViewInfoProfile_icon)
                labelText = getString(StyleableRes.ViewInfoProfile_labelText) ?: ""
                labelDrawable = getDrawable(StyleableRes.ViewInfoProfile_labelDrawable)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The TypedArray is recycled in finally, so it is released even when reading an
                // attribute throws.
                recycle()
            }
        }
    }
}
