package category

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.view.notebook.ViewFreeNotebook
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import listener.OnItemClickListener

/** A free notebook's row of the notebook list: its name and card count, or its download tag. */
class CategoryItem(val category: CardCategory?, private val listener: OnItemClickListener) : Item() {
    override fun getLayout(): Int = R.layout.item_notebook_free

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView as ViewFreeNotebook
        category?.let { view.setCategory(it) }
        view.setOnClickListener { listener.onItemClick(this, viewHolder.adapterPosition, null) }
    }
}
