package listener

import com.xwray.groupie.Item

/** A list row was tapped; [tag] names the part of the row, when it has several. */
interface OnItemClickListener {
    fun onItemClick(item: Item, position: Int, tag: String?)
}
