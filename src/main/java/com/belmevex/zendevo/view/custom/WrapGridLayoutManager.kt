package com.belmevex.zendevo.view.custom

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapGridLayoutManager protected constructor() :
    GridLayoutManager(null, 0) {
    override fun Y1(): Boolean {
        return false
    }

    /**
     * An IndexOutOfBoundsException from the base layout is dropped, so this pass ends early
     * instead of crashing.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Index errors thrown while laying out children are ignored
        }
    }
}
