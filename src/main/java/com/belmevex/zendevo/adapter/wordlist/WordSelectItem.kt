package com.belmevex.zendevo.adapter.wordlist

import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One word of the writing practice's word strip, marked when it is the one practised; a tap selects it. */
class WordSelectItem(
    val word: String,
    private val isSelected: Boolean,
    private val onSelect: (String) -> Unit
) : Item() {
    override fun getLayout(): Int = R.layout.item_writing_word

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView as TextView
        view.text = word
        view.isSelected = isSelected
        view.setOnClickListener { onSelect(word) }
    }
}
