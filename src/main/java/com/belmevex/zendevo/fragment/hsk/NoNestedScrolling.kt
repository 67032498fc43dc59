/*
 * A shared setup lambda that turns off nested scrolling on a RecyclerView.
 */
package com.belmevex.zendevo.fragment.hsk

import androidx.recyclerview.widget.RecyclerView

val NoNestedScrolling: (RecyclerView) -> Unit = { recyclerView ->
    recyclerView.isNestedScrollingEnabled = false
}
