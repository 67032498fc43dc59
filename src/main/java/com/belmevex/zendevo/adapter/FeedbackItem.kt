package com.belmevex.zendevo.adapter

import android.widget.TextView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One part of a practised word to work on: the part and its other form (a character and its pinyin). */
class FeedbackItem(private val first: String, private val second: String) : Item() {
    override fun getLayout(): Int = R.layout.item_pronounce_feedback

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tvFirst).text = first
        viewHolder.itemView.findViewById<TextView>(R.id.tvSecond).text = second
    }
}
