/*
 * Binds a Groupie row of ViewOwnerNotebook for one category and sends its gestures to the two
 * listeners, passing the item and the holder's current adapter position. isChecked and
 * showCheckbox are set from outside and take effect only on the next bind. A tap on the row or its
 * select button goes to the click listener with a null tag.
 */
package editable

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.view.notebook.ViewOwnerNotebook
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import listener.OnItemClickListener
import listener.OnItemLongClickListener

/**
 * A user's own notebook in the notebook list: a tap opens it (or checks it while selecting), a
 * long press or its select button starts selecting with it.
 */
class EditableCategoryItem(
    val category: CardCategory?,
    private val clickListener: OnItemClickListener,
    private val longClickListener: OnItemLongClickListener
) : Item() {
    var isChecked = false
    var showCheckbox = false

    override fun getLayout(): Int = R.layout.item_notebook_owner

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView as ViewOwnerNotebook
        category?.let { view.setCategory(it) }
        view.showSelectIcon = showCheckbox
        view.updateSelectIcon(isChecked)
        // The more button is hidden while selecting, so only the select icon is offered.
        view.getIbMore().visibility = if (showCheckbox) android.view.View.GONE else android.view.View.VISIBLE
        view.setOnClickListener { clickListener.onItemClick(this, viewHolder.adapterPosition, null) }
        view.getIbSelect().setOnClickListener { clickListener.onItemClick(this, viewHolder.adapterPosition, null) }
        view.setOnLongClickListener {
            longClickListener.onItemLongClick(this, viewHolder.adapterPosition)
            // Returning true consumes the long press, so no tap follows it.
            true
        }
        view.getIbMore().setOnClickListener { longClickListener.onItemLongClick(this, viewHolder.adapterPosition) }
    }
}
