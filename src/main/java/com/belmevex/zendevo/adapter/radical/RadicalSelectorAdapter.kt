/*
 * Lists radicals as plain tappable text and hands the tapped Radicals to the onItemClick lambda
 * from the caller. It keeps no selection state, so any reaction to a tap belongs to the caller.
 */
package com.belmevex.zendevo.adapter.radical

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.databases.radicals.model.Radicals
import kotlinx.coroutines.CoroutineScope

class RadicalSelectorAdapter(
    context: Context,
    scope: CoroutineScope,
    private val onItemClick: ((Radicals) -> Unit)
) : BaseAdapter<RadicalSelectorAdapter.ViewHolder, Radicals>(context, scope) {

    override fun bindView(
        holder: RadicalSelectorAdapter.ViewHolder,
        position: Int,
        viewType: Int,
        itemData: Radicals
    ) {
        with(holder) {
            tvRadicalSelector.text = itemData.radical
            // The listener is set again on every bind. A recycled holder therefore reports the
            // item bound to it now, not the item it held before.
            tvRadicalSelector.setOnClickListener {
                onItemClick(itemData)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RadicalSelectorAdapter.ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_radical_selector))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRadicalSelector: TextView = itemView.findViewById<TextView>(R.id.tvRadicalSelector)
    }
}
