/*
 * Renders one notebook category as a card. `setCategory` fills in the name and either the card
 * count or the tag label, then decides whether the category is unlocked and restyles the
 * `tvSeeMore` button to match. A category is unlocked when the stored settings report premium or
 * `PremiumFeatureChecker` accepts the key "notebook-" plus the category name. Every `setCategory`
 * call recomputes the state in `isUnlocked`, so a reused view picks up the new category's state.
 */
package com.belmevex.zendevo.view.notebook

import com.belmevex.zendevo.databinding.PremiumCardNotebookBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.count
import com.belmevex.zendevo.databases.history_database.model.isTagged
import premium.PremiumFeatureChecker

class ViewPremiumCardNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val appPreferences: AppPreferences = AppPreferences(context, "PREF_ZENDEVO")
    val binding = PremiumCardNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    private var isUnlocked = false

    /**
     * Reassigning `layoutParams`, rather than only mutating `height`, requests a new layout pass,
     * so the new height takes effect.
     */
    fun setCardHeight(height: Int){
        binding.root.layoutParams = binding.root.layoutParams.apply {
            this.height = height
        }
    }

    val tvCount: CustomTextView
        get() = binding.tvCount

    val tvSeeMore: CustomTextView
        get() = binding.tvSeeMore

    val tvName: CustomTextView
        get() = binding.tvName

    val tvTag: CustomTextView
        get() = binding.tvTag

    @SuppressLint("SetTextI18n")
    fun setCategory(item: CardCategory) {
        tvName.text = item.name
        // Example: a count of 12 gives "12 " followed by the cards string. The `SetTextI18n`
        // suppression covers this concatenation.
        tvCount.text = "${item.count} ${context.getString(StringRes.cards)}"
        // Premium settings are checked first, and the feature check runs only when that is not
        // true. A null `prefSettings` compares unequal to true, so it counts as not premium.
        setUnlock(
            ((appPreferences.prefSettings?.isPremium() == true) || PremiumFeatureChecker.instance.check(
                "notebook-${item.name}"
            ))
        )

        // Tag and count are mutually exclusive: a tagged category shows `tvTag` and sets `tvCount`
        // to GONE, and an untagged one does the reverse.
        tvTag.isVisible = item.isTagged
        tvCount.isVisible = !item.isTagged
    }

    private fun setUnlock(isUnlock: Boolean) {
        isUnlocked = isUnlock
        // A fresh drawable is fetched and tinted on each call, so the icon colour follows the
        // current state. If `getDrawable` returns null, the button gets no end icon.
        val icUnlocked = ContextCompat.getDrawable(context, DrawableRes.ic_right)
        // Unlocked means the used label, a filled primary background, and white text and icon.
        // Locked means the use label, a white stroked background, and black text and icon.
        if (isUnlock) {
            binding.tvSeeMore.text = context.getString(StringRes.used)
            binding.tvSeeMore.setBackgroundResource(DrawableRes.bg_primary_radius_50)
            binding.tvSeeMore.setTextColor(resources.getColor(ColorRes.white))
            icUnlocked?.setColorFilter(
                ContextCompat.getColor(context, ColorRes.white), PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.tvSeeMore.text = context.getString(StringRes.use)
            binding.tvSeeMore.setBackgroundResource(DrawableRes.bg_10_rounded_white_stroke)
            binding.tvSeeMore.setTextColor(resources.getColor(ColorRes.black))
            icUnlocked?.setColorFilter(
                ContextCompat.getColor(context, ColorRes.black), PorterDuff.Mode.SRC_IN
            )
        }

        // The icon goes in the end (right) slot at its intrinsic size. Passing null clears any
        // left, top or bottom drawable.
        binding.tvSeeMore.setCompoundDrawablesWithIntrinsicBounds(null, null, icUnlocked, null)
    }
}
