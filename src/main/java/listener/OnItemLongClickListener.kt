package listener

import com.xwray.groupie.Item

/** A list row was pressed long. */
interface OnItemLongClickListener {
    fun onItemLongClick(item: Item, position: Int)
}
