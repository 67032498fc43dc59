/*
 * A header bar that switches between two layouts: a select bar (select-all icon plus select and
 * cancel labels) and a sync-date bar with an optional badge. The `select_mode` XML attribute, read
 * in `init`, sets the starting mode. Later `setSelectLayout` calls switch the mode and record it
 * in `isSelectMode`. The sync setters only change texts in the sync bar, and `setSelectIcon` picks
 * the check icon from the select-all flag and the stored sort order.
 */
package com.belmevex.zendevo.view.notebook

import com.belmevex.zendevo.databinding.SelectOrSyncDateNotebookBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.activity.notebook.isSortAscending
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.visible

class ViewSelectOrSyncDateNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Declared above the `init` block so the binding exists when `init` calls `setSelectLayout`.
     * Kotlin runs property initializers and `init` blocks in source order.
     */
    val binding = SelectOrSyncDateNotebookBinding.inflate(LayoutInflater.from(context), this, true)
    private val appPreferences: AppPreferences = AppPreferences(context, "PREF_ZENDEVO")

    val ibSelect: ImageButton
        get() = this.binding.ibSelect

    val viewSync: ConstraintLayout
        get() = this.binding.syncDateLayout

    private val ivSyncBadge: ImageView
        get() = this.binding.ivSyncBadges
    val tvCancel: CustomTextView
        get() = this.binding.tvCancel
    val tvSelect: CustomTextView
        get() = this.binding.tvSelect
    private val tvSyncDate: CustomTextView
        get() = this.binding.tvSyncDate
    private val tvSyncTitle: CustomTextView
        get() = this.binding.tvSyncTitle

    /**
     * Initialized before `init` runs, after which `setSelectLayout` overwrites it with the
     * attribute value. Callers can read it, but only `setSelectLayout` changes it.
     */
    var isSelectMode = false
        private set

    init {
        // Reads attributes with `defStyleAttr` and no default style resource.
        val ta = context.obtainStyledAttributes(
            attrs,
            StyleableRes.ViewSelectOrSyncDateNotebook,
            defStyleAttr,
            0
        )
        // An exception while reading is only printed, leaving both layouts as inflated. The
        // `finally` block recycles the `TypedArray` either way.
        try {
            // `select_mode` defaults to false, so a view without the attribute starts on the sync
            // bar.
            val isSelectMode = ta.getBoolean(StyleableRes.ViewSelectOrSyncDateNotebook_select_mode, false)
            setSelectLayout(isSelectMode)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta.recycle()
        }
    }

    fun setSyncDate(text: String) {
        tvSyncDate.text = text
        // The title is the `sync_now` string with any "%s" removed and surrounding spaces trimmed,
        // so a value such as "A %s" becomes "A". The date itself goes in `tvSyncDate`.
        tvSyncTitle.text = context.getString(StringRes.sync_now).replace("%s", "").trim()
    }

    /**
     * This and `setSyncDateUnknown` both blank the title and differ only in the placeholder string
     * shown as the date.
     */
    fun setSyncDateNone() {
        tvSyncDate.text = context.getString(StringRes.none)
        tvSyncTitle.text = ""
    }

    fun setSyncDateUnknown() {
        tvSyncDate.text = context.getString(StringRes.unknown)
        tvSyncTitle.text = ""
    }

    fun setSelectLayout(isSelectMode: Boolean) {
        this.isSelectMode = isSelectMode
        // true shows selectLayout and hides syncDateLayout; false does the reverse. Exactly one of
        // the two is visible.
        if (isSelectMode) {
            binding.selectLayout.visible()
            binding.syncDateLayout.gone()
        } else {
            binding.syncDateLayout.visible()
            binding.selectLayout.gone()
        }
    }

    /**
     * Select-all shows a filled check, using one of two drawables depending on the sort-order
     * preference. Otherwise the icon is the empty circle.
     */
    fun setSelectIcon(isSelectAll: Boolean) {
        when {
            isSelectAll -> {
                if (appPreferences.isSortAscending()) {
                    binding.ibSelect.setImageResource(DrawableRes.ic_check_circle_fill)
                } else {
                    binding.ibSelect.setImageResource(DrawableRes.ic_check_circle_success)
                }
            }
            else -> {
                binding.ibSelect.setImageResource(DrawableRes.ic_uncheckcircle)
            }
        }
    }

    /**
     * The badge shows only for a positive count; zero or a negative value sets it to GONE. The
     * number itself is never displayed.
     */
    fun setSyncBadgeCount(count: Int) {
        ivSyncBadge.isVisible = count > 0
    }
}
