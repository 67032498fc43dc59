package com.belmevex.zendevo.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Whether the last shown row is within [threshold] rows of the list's end (a paged list loads more). */
fun RecyclerView.LayoutManager.isNearEnd(threshold: Int): Boolean {
    val last = (this as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return false
    return last >= itemCount - 1 - threshold
}
