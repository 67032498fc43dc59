/*
 * A GridLayoutManager that turns off predictive item animations and lets layout passes survive
 * index errors.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * An IndexOutOfBoundsException from the base layout ends this pass without being rethrown.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Index errors thrown while laying out children are ignored
        }
    }
}
