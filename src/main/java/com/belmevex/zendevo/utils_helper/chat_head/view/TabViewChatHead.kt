/*
 * Holds a horizontal row of tab views in which at most one tab is active. The list order matches
 * the container order, so a tab's list index is its selection index. A tab click plays a scale
 * animation, then sets selectedItem, which swaps the active tab and calls onTabChange. Reselecting
 * the active tab, or clicking the row itself, posts a collapse event instead.
 */
package com.belmevex.zendevo.utils_helper.chat_head.view

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.R.dimen as DimenRes
import com.belmevex.zendevo.new_chathead.view.TabItemView
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class TabViewChatHead(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val tabs: MutableList<TabItemView> by lazy { mutableListOf() }

    private val container: LinearLayout

    var onTabChange: ((Int) -> Unit)? = null

    private val tabMargin = resources.getDimensionPixelSize(DimenRes.tab_margin)

    /**
     * -1 means no tab is selected; values outside 0 until tabs.size are ignored without effect.
     */
    var selectedItem = -1
        set(value) {
            if (value in 0 until tabs.size) {
                // Choosing the current tab again collapses the quick search and leaves onTabChange
                // uncalled.
                if (field == value) {
                    EventBus.getDefault().post(EventType.COLLAPSE_QUICK_SEARCH)
                    return
                }
                // Skipped for the initial -1, when no tab was active yet.
                if (field in 0 until tabs.size) {
                    tabs[field].deactivate()
                }
                tabs[value].active()
                field = value
                onTabChange?.invoke(value)
            }
        }

    init {
        container = LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.END
            orientation = LinearLayout.HORIZONTAL
            setOnClick { onCollapseClick(it) }
        }
        addView(container)
    }

    fun addTab(tabView: TabItemView) {
        tabView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Each side gets twice the tab_margin dimension, e.g. 6px becomes 12px left and 12px
            // right, so neighbouring tabs are 24px apart.
            setMargins(tabMargin * 2, 0, tabMargin * 2, 0)
        }
        tabView.setOnClick {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The index is looked up when the animation callback runs, so a tab no longer
                    // in the list is ignored.
                    val index = tabs.indexOf(tabView)
                    if (index != -1) {
                        this@TabViewChatHead.selectedItem = index
                    }
                }
            }, 0.96f)
        }
        tabs.add(tabView)
        container.addView(tabView)
    }

    private fun onCollapseClick(view: View) {
        EventBus.getDefault().post(EventType.COLLAPSE_QUICK_SEARCH)
    }
}
