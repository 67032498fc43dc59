/*
 * Configures the base segmented control as three icon-only tabs with empty labels. The tab
 * selected at start is restored from pref. Icons are placed above the empty text. Selection is
 * shown only through each button's isSelected state, because refreshTextStyles is overridden to do
 * nothing else.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.view.home.SegmentedControl
import com.belmevex.zendevo.R.drawable as DrawableRes

/**
 * [SegmentedControl] for the notebook tabs, drawn with icons.
 */
class SegmentedNotebook @JvmOverloads constructor(context: Context, attrs: AttributeSet) : SegmentedControl(context, attrs) {

    init {
        setContainerBackground(DrawableRes.bg_segmented_notebook)
        containerPaddingPx = (4 * density).toInt()
        itemHeightPx = (24 * density).toInt()
        itemPaddingHPx = (8 * density).toInt()
        val dp10px = (10 * density).toInt()
        itemPaddingHPx = dp10px

        // Create 3 buttons, selecting the stored index
        val initialIndex = pref.getNotebookSegmentIndex()
        // setItems must run first because it fills buttons. The three entries here match the three
        // icons below, so iconRes[i] stays in range.
        setItems(listOf("", "", ""), initialIndex)

        // Assign icons
        val iconRes = listOf(
            DrawableRes.ic_notebook_tab_left,
            DrawableRes.ic_notebook_tab_middle,
            DrawableRes.ic_notebook_tab_right
        )
        buttons.forEachIndexed { i, view ->
            val d = ContextCompat.getDrawable(context, iconRes[i])
            view.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null)
            view.compoundDrawablePadding = 0
            // itemPaddingHPx is 10dp at this point, since that assignment came last; the top
            // padding is 2dp.
            view.setPadding(itemPaddingHPx, (2 * density).toInt(), itemPaddingHPx, 0)
        }
        // Brings each button's isSelected in line with selectedIndex after the icons and padding
        // are applied.
        refreshSelectedButtons()
    }

    override fun refreshTextStyles() {
        // Do not modify text color/styles; only toggle the selected state
        refreshSelectedButtons()
    }

    private fun refreshSelectedButtons() {
        buttons.forEachIndexed { i, btn ->
            btn.isSelected = i == selectedIndex
        }
    }
}
