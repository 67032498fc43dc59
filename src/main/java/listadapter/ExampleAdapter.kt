package listadapter

import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section

/** A list adapter showing the rows of the lists given to it. */
class ExampleAdapter : GroupieAdapter() {
    fun addItemList(list: Section) = add(list)
}

/** A list of rows that can be replaced whole. */
class ExampleItemList : Section() {
    fun setItems(items: List<com.xwray.groupie.Group>) = update(items)
}
