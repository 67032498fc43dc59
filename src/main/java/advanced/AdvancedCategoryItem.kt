/*
 * Binds an advanced notebook to its premium card view and routes both of its tap targets to one
 * listener, which tells them apart by the tag.
 */
package advanced

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.view.notebook.ViewPremiumCardNotebook
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import listener.OnItemClickListener

/** An advanced notebook's card of the notebook list: locked to free users (its use button says so). */
class AdvancedCategoryItem(val category: CardCategory?, private val listener: OnItemClickListener) : Item() {
    override fun getLayout(): Int = R.layout.item_notebook_premium

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView as ViewPremiumCardNotebook
        category?.let { view.setCategory(it) }
        // adapterPosition is read when the tap happens, not at bind time, so it follows any moves
        // made after binding.
        view.setOnClickListener { listener.onItemClick(this, viewHolder.adapterPosition, null) }
        // The see-more text sends the tag "use"; a tap on the card itself sends null.
        view.tvSeeMore.setOnClickListener { listener.onItemClick(this, viewHolder.adapterPosition, "use") }
    }
}
