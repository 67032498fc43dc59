/*
 * A LinearLayoutManager, open for subclassing, that turns off predictive item animations and
 * swallows index errors raised while laying out children.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class WrapLinearLayoutManager : LinearLayoutManager {
    /**
     * Each constructor passes straight through to LinearLayoutManager, including the XML form with
     * attributes.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * Any IndexOutOfBoundsException from the base layout ends this pass without being rethrown.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Index errors thrown while laying out children are ignored
        }
    }
}
