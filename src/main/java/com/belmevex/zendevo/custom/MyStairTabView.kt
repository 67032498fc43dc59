/*
 * Adds one equal-width TextView tab for each addTab call. A tap stores that tab's index as
 * selectedItem, restyles every tab and then reports the index. selectedItem starts at 0, so the
 * first tab added shows as selected before any tap. The listener fires only on taps, never on
 * addTab.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of text tabs, one selected at a time; the selected tab is bold and fully opaque.
 */
class MyStairTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = ArrayList<TextView>()
    private var onTabSelected: ((Int) -> Unit)? = null

    var selectedItem = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun addTab(title: String) {
        // The index is taken before the tab is added, so it matches the tab's slot in tabs.
        val position = tabs.size
        val padding = (8 * resources.displayMetrics.density).toInt()
        val tab = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setOnClickListener { select(position) }
        }
        tabs.add(tab)
        // Zero width with weight 1 splits the row evenly among the tabs.
        addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        updateTabs()
    }

    fun setOnTabSelected(listener: (Int) -> Unit) {
        onTabSelected = listener
    }

    /**
     * The styles update before the listener runs, so the listener already sees the new
     * selectedItem; tapping the selected tab reports it again.
     */
    private fun select(position: Int) {
        selectedItem = position
        updateTabs()
        onTabSelected?.invoke(position)
    }

    private fun updateTabs() {
        tabs.forEachIndexed { i, tab ->
            tab.setTypeface(null, if (i == selectedItem) Typeface.BOLD else Typeface.NORMAL)
            tab.alpha = if (i == selectedItem) 1f else 0.5f
        }
    }
}
