/*
 * Sizes every item the RecyclerView creates to a fraction of the list's inner space along the
 * scroll axis, so the next item stays partly visible. All three layout-params factories route
 * through applyPeekSize, which overwrites width or height depending on orientation.
 */
package com.belmevex.zendevo.view.home.tips

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager(
    context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        /**
         * Fraction of the padded width or height given to each item.
         */
        private const val PEEK_PERCENT = 0.8f
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp = super.generateDefaultLayoutParams()
        return applyPeekSize(lp)
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet) = applyPeekSize(super.generateLayoutParams(c, attrs))

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams) = applyPeekSize(super.generateLayoutParams(lp))

    fun getAvailableWidth(): Int {
        return width - paddingStart - paddingEnd
    }

    fun getAvailableHeight(): Int {
        return height - paddingTop - paddingBottom
    }

    // Items take only part of the available space so the next one peeks in.
    fun applyPeekSize(params: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        val peekSize: Int
        when (orientation) {
            HORIZONTAL -> {
                // Example: width 1000 with 40 padding on each side leaves 920, and 0.8 × 920 gives
                // 736; toInt drops any fraction. The size is read when the params are created, not
                // when the list later resizes.
                peekSize = (PEEK_PERCENT * getAvailableWidth()).toInt()
                params.width = peekSize
            }
            VERTICAL -> {
                peekSize = (PEEK_PERCENT * getAvailableHeight()).toInt()
                params.height = peekSize
            }
        }
        return params
    }
}
