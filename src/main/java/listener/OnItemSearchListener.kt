package listener

import com.xwray.groupie.Item

/** A row's search button was tapped: look its word up in the dictionary. */
interface OnItemSearchListener {
    fun onItemSearch(item: Item, position: Int, text: String?)
}
