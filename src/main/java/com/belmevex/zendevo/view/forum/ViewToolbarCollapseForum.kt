/*
 * Builds a collapsed toolbar with an avatar, thinking text, and a premium crown plus stroke ring.
 * setCrownsVisible is the public switch for the crown. When showing, it takes the icon, elevation
 * and width from PresetResolver for the stored premium type, and in both cases it then recolors
 * the stroke through setStrokeColor.
 */
package com.belmevex.zendevo.view.forum

import dagger.hilt.android.EntryPointAccessors
import databinding.ViewToolbarCollapseForumBinding
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.di.AppComponent
import premium.PresetResolver
import display.DensityUtils
import colors.resolveColor
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible

class ViewToolbarCollapseForum @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: ViewToolbarCollapseForumBinding = ViewToolbarCollapseForumBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Resolved on first use. setCrownsVisible(false) never reads it, so the entry point is reached
     * only once crowns are shown.
     */
    private val prefLazy = lazy { EntryPointAccessors.fromApplication(context, AppComponent::class.java).appPreferences() }
    private val pref get() = prefLazy.value

    val avatarLayout: ConstraintLayout get() = binding.avatarLayout
    val avatar: de.hdodenhof.circleimageview.CircleImageView get() = binding.ivUser
    val tvThinking: CustomTextView get() = binding.tvThinking
    val stroke: de.hdodenhof.circleimageview.CircleImageView get() = binding.ivUserPremiumStroke
    val crowns: androidx.appcompat.widget.AppCompatImageView get() = binding.ivHat

    private fun setStrokeColor(isShowCrowns: Boolean) {
        if(isShowCrowns) {
            // A null stroke color from PresetResolver falls back to a fixed hex color.
            stroke.borderColor = PresetResolver.getStrokeColor(pref.premiumType)?.let { context.resolveColor(it) } ?: Color.parseColor("#FFC53D")
        } else {
            stroke.borderColor = Color.parseColor("#8C8C8C")
        }
    }

    fun setCrownsVisible(isShow: Boolean) {
        if(isShow) {
            crowns.visible()
            stroke.visible()
            crowns.setImageResource(PresetResolver.getCrownIcon(pref.premiumType))
            crowns.elevation = PresetResolver.getCrownElevation(pref.premiumType)
            // The params are modified and assigned back because assigning layoutParams is what
            // makes the view lay out again with the new width, converted from dp to pixels.
            crowns.layoutParams = crowns.layoutParams.apply {
                width = DensityUtils.dpToPx(PresetResolver.getCrownWidth(pref.premiumType), context)
            }
        } else {
            crowns.gone()
        }
        setStrokeColor(isShow)
    }
}
