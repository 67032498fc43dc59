/*
 * A toggle row for one layer: a title, a checkbox, and an optional premium lock that depends on
 * the user's saved settings. The title and premium flag can come from XML attributes at
 * construction. Callers read or write the state through checked and listen through
 * setOnCheckedChangeListener, and tapping anywhere on the row toggles the checkbox.
 */
package com.belmevex.zendevo.activity.settings.change_layer.bindable_item.layer_toggle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getStringOrThrow
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.databinding.ItemLayerToggleBinding
import com.belmevex.zendevo.di.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.extensions.setSafeClickListener

class ItemLayerToggleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = ItemLayerToggleBinding.inflate(layoutInflater(context), this, true)
    /**
     * Lazy, so the preferences entry point is looked up only when premium is first assigned.
     */
    private val shared: AppPreferences by lazy {
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).preferences()
    }

    var checked: Boolean
        get() = binding.checkbox.isChecked
        set(value) {
            binding.checkbox.isChecked = value
        }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    var premium: Boolean = false
        set(value) {
            field = value

            // A premium row is locked unless prefSettings exists and isPremium() is true; a null
            // settings object counts as not valid.
            val isLockedForUser = field && !(shared.prefSettings?.isPremium() ?: false)

            // Example: premium = true with prefSettings null gives isLockedForUser = true, so the
            // checkbox and row are disabled, the lock icon shows and the box is forced checked;
            // premium = false never locks, whatever the settings.
            binding.checkbox.isEnabled = !isLockedForUser
            binding.root.isEnabled = !isLockedForUser
            binding.imgLock.visibility = if (isLockedForUser) View.VISIBLE else View.GONE

            if (isLockedForUser) {
                // Forcing the check reaches a registered listener only if the box was unchecked;
                // attributes are applied in init, before any listener can be set, so the
                // construction-time call never reaches one.
                binding.checkbox.isChecked = true
            }
        }

    init {
        binding.root.setSafeClickListener { binding.checkbox.toggle() }
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableRes.ItemLayerToggleView).apply {
            try {
                // A missing attribute makes the getter throw; runCatching drops that so the
                // default title or premium value stays.
                runCatching { title = getStringOrThrow(StyleableRes.ItemLayerToggleView_title) }
                runCatching { premium = getBooleanOrThrow(StyleableRes.ItemLayerToggleView_premium) }
            } finally {
                recycle()
            }
        }
    }

    fun setOnCheckedChangeListener(onCheckedChange: (Boolean) -> Unit) {
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange.invoke(isChecked)
        }
    }
}
