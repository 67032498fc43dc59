/*
 * Shows a list of ItemEntry as numbered lines, each row being the platform's simple_list_item_1
 * text view. setData copies the list and redraws every row.
 */
package com.belmevex.zendevo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.entity.ItemEntry

/** Numbered lines, one a row ("1. …"): the bank-transfer screen's steps. */
class ExampleAdapter : RecyclerView.Adapter<ExampleAdapter.Holder>() {
    private val items = ArrayList<ItemEntry>()

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setData(list: ArrayList<ItemEntry>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The cast holds because the root of simple_list_item_1 is a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The number comes from the entry, not from the position: an entry numbered 3 with the
        // text "Tap pay" shows "3. Tap pay".
        holder.textView.text = "${items[position].number}. ${items[position].text}"
    }
}
