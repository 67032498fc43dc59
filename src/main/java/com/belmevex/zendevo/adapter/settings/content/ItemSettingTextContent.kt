/*
 * Shows one text choice of a settings list as a Groupie row and reports each tap, with the row's
 * position, to its owner. The owner marks the chosen row through Selectable.setSelected, which
 * stores the flag and redraws the row.
 */
package com.belmevex.zendevo.adapter.settings.content

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A text choice of a settings list (search mode, transcription); a tick marks the chosen one. */
class ItemSettingTextContent(
    override val content: String,
    private val onClick: (ItemSettingTextContent, Int) -> Unit
) : Item(), Selectable {
    /**
     * False until the owner marks the row; bind reads it both for the tick and for the view's
     * selected state.
     */
    private var selected = false

    override fun getLayout(): Int = R.layout.item_setting_text_content

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<ImageView>(R.id.iv_check).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        view.isSelected = selected
        // The position is read when the tap happens, not at bind time, so it stays right after
        // rows move; it is -1 (NO_POSITION) once the row is gone.
        view.setOnClickListener { onClick(this, viewHolder.adapterPosition) }
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }

    override fun isSelected(): Boolean = selected
}
