/*
 * Makes a LinearLayoutManager give each new child 80% of the list's padded length along its scroll
 * axis, so part of the next item stays in view. All three layout-params factories call the base
 * version first and then resize the result, so default, inflated and converted params all end up
 * the same size.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int): LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Share of the padded length each child gets. For example, a horizontal list 1000px wide with
     * 40px padding on each side gives children (1000 - 80) * 0.8 = 736px.
     */
    private val peekFraction = 0.8f

    // Sizes each child to a fraction of the available space so the next item peeks in
    private fun RecyclerView.LayoutParams.updateChildSize() {
        // Only the size along the scroll axis changes (0 is HORIZONTAL, 1 is VERTICAL). The
        // cross-axis size from the base params is kept.
        when (orientation) {
            0 -> width = ((this@PeekingLinearLayoutManager.width - paddingStart - paddingEnd) * peekFraction).toInt()
            1 -> height = ((this@PeekingLinearLayoutManager.height - paddingTop - paddingBottom) * peekFraction).toInt()
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().apply { updateChildSize() }
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(c, attrs).apply { updateChildSize() }
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(lp).apply { updateChildSize() }
    }
}
