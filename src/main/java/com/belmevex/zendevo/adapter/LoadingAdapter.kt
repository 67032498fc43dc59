package com.belmevex.zendevo.adapter

import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The loading row at the end of a paged list while more pages remain. */
class LoadingAdapter : Item() {
    override fun getLayout() = R.layout.item_loading_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
