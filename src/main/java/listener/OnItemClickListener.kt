package listener

import com.xwray.groupie.Item

/** A list row was tapped; [tag] names the part of the row, when it has several. */
interface OnItemClickListener {
    fun onItemClick(item: Item, position: Int, tag: String?) = onItemClick(item, position)

    /** A tap on the row itself (the notebook search's rows have one part). */
    fun onItemClick(item: Item, position: Int) {}
}
