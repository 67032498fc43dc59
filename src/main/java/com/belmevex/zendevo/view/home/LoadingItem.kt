package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The row shown at a list's end while its next page loads. */
class LoadingItem : Item() {
    override fun getLayout(): Int = R.layout.item_load_more

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
