/*
 * Avatar with a hat overlay and an optional camera button; all three tap targets forward to
 * onAvatarClickListener. The premium flag is read once at construction and is true only when
 * stored settings exist and report VIP. setPremium replaces it later, and hat visibility and
 * border colour follow it. Whether the camera shows comes from the canChangeAvatar XML attribute,
 * which defaults to true.
 */
package com.belmevex.zendevo.view.profile

import com.belmevex.zendevo.databinding.AvatarProfileBinding
import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import de.hdodenhof.circleimageview.CircleImageView
import com.belmevex.zendevo.di.AppComponent
import com.belmevex.zendevo.activity.review.PresetResolver
import com.belmevex.zendevo.extensions.colorOf
import com.belmevex.zendevo.extensions.invisible
import com.belmevex.zendevo.extensions.onClickView
import com.belmevex.zendevo.extensions.show
import dagger.hilt.android.EntryPointAccessors

class ViewAvatarProfile(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private val binding = AvatarProfileBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter uses GONE, so hidden camera views take no layout space.
     */
    var canChangeAvatar: Boolean = true
        set(value) {
            field = value
            binding.ivCameraBackground.visibility = if (value) View.VISIBLE else View.GONE
            binding.ivCamera.visibility = if (value) View.VISIBLE else View.GONE
        }

    var onAvatarClickListener: (() -> Unit)? = null

    private val pref by lazy {
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).preferences()
    }

    /**
     * Null settings make this false.
     */
    private var premium = EntryPointAccessors.fromApplication(context, AppComponent::class.java).preferences().getSettings()?.isVip() == true

    val imageView: CircleImageView
        get() = binding.ivAvatar

    /**
     * Property initializers run first in declaration order, so binding, pref and premium are ready
     * here. applyAttributes comes last so the camera state and hat reflect XML and stored values.
     */
    init {
        binding.ivHat.setImageResource(PresetResolver.drawableFor(pref.presetId()))
        binding.ivHat.elevation = PresetResolver.elevationFor(pref.presetId())
        // THÊM LISTENER (Chỉ để gọi callback)
        binding.ivAvatar.onClickView {
            onAvatarClickListener?.invoke()
        }
        binding.ivCamera.onClickView {
            onAvatarClickListener?.invoke()
        }
        binding.ivCameraBackground.onClickView {
            onAvatarClickListener?.invoke()
        }

        applyAttributes(attrs)
    }

    /**
     * Public, so calling it again re-reads the flag from the given attributes and re-applies the
     * hat. The typed array is recycled in finally even if reading throws.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ViewAvatarProfile)
        try {
            // có thể đổi ảnh đại diện hay không
            canChangeAvatar = typedArray.getBoolean(StyleableRes.ViewAvatarProfile_canChangeAvatar, true)
        } finally {
            typedArray.recycle()
        }
        updateHat(premium)
    }

    /**
     * The preset colour is used as border in both states; only the fallback colour differs.
     * INVISIBLE keeps the hat's space, so the avatar does not shift when premium changes.
     */
    private fun updateHat(isPremium: Boolean) {
        val colorId = PresetResolver.colorFor(pref.presetId())?.let { context.colorOf(it) }
        if (isPremium) {
            binding.ivHat.show()

            binding.ivAvatar.setBorderColor(colorId ?: Color.parseColor("#FFC53D"))
        } else {
            binding.ivHat.invisible()

            binding.ivAvatar.setBorderColor(colorId ?: Color.parseColor("#8C8C8C"))
        }
    }

    /**
     * Stores the flag so the value stays in sync with the displayed hat.
     */
    fun setPremium(isPremium: Boolean) {
        this.premium = isPremium
        updateHat(isPremium)
    }
}
