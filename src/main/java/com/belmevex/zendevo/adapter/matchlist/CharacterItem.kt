package com.belmevex.zendevo.adapter.matchlist

import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One character of the writing practice's match strip; a tap hands on its position. */
class CharacterItem(
    private val isCurrent: Boolean,
    val word: String,
    private val onIndexSelected: (Int) -> Unit
) : Item() {
    override fun getLayout(): Int = R.layout.item_writing_character

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView as TextView
        view.text = word
        view.isSelected = isCurrent
        view.setOnClickListener { onIndexSelected(position) }
    }
}
