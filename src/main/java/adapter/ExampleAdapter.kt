package adapter

import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter

/** The newer screens' list adapter: it shows the items it is given, in their order. */
class ExampleAdapter : GroupieAdapter() {
    fun setItems(items: List<Group>) = update(items)
}
