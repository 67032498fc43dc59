/*
 * Fills a compact notebook card from a `CardCategory` and toggles the lock icon. Unlock is decided
 * as in `ViewPremiumCardNotebook`: premium settings first, otherwise `PremiumFeatureChecker` with
 * the key "notebook-" plus the category name. `setCategory` is the single entry point and writes
 * the texts, their visibility and the lock state together, so rebinding a reused view overwrites
 * everything it shows.
 */
package com.belmevex.zendevo.view.notebook

import com.belmevex.zendevo.databinding.PremiumGeneralNotebookBinding
import com.belmevex.zendevo.R.string as StringRes
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.count
import com.belmevex.zendevo.databases.history_database.model.isTagged
import premium.PremiumFeatureChecker

/**
 * Notebook card variant with name, count or tag, and ibLock shown while the notebook is locked.
 */
class ViewPremiumGeneralNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val appPreferences: AppPreferences = AppPreferences(context, "PREF_ZENDEVO")
    val binding: PremiumGeneralNotebookBinding =
        PremiumGeneralNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the last lock decision. `setUnlock` writes it first and then reads it to choose the
     * lock icon's visibility.
     */
    private var isUnlocked = false
    private val tvTag: CustomTextView
        get() = binding.tvTag
    val tvCount: CustomTextView
        get() = binding.tvCount
    val tvName: CustomTextView
        get() = binding.tvName

    @SuppressLint("SetTextI18n")
    fun setCategory(category: CardCategory) {
        tvName.text = category.name
        // This is written even for tagged categories; the visibility lines below then hide it.
        tvCount.text = "${category.count} ${context.getString(StringRes.cards)}"
        // A null `prefSettings` compares unequal to true, so the decision falls through to the
        // feature check.
        setUnlock(
            ((appPreferences.prefSettings?.isPremium() == true) || PremiumFeatureChecker.instance.check(
                "notebook-${category.name}"
            ))
        )

        // Exactly one of `tvTag` and `tvCount` stays visible; the other is set to GONE.
        tvTag.isVisible = category.isTagged
        tvCount.isVisible = !category.isTagged
    }

    private fun setUnlock(isUnlock: Boolean) {
        isUnlocked = isUnlock
        // The lock shows on a locked notebook only; gone rather than invisible, so the hidden
        // icon takes no layout space.
        if (isUnlocked) binding.ibLock.gone()
        else binding.ibLock.visible()
    }

}
