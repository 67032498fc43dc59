/*
 * Shows radicals as plain text cells and passes the tapped radical to the onItemClick callback
 * supplied by the creator. It holds no selection state, so any reaction to a tap is left to the
 * caller.
 */
package com.belmevex.zendevo.adapter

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
    context: Context, scope: CoroutineScope,
    private val onItemClick: (Radicals) -> Unit
) : BaseAdapter<RadicalSelectorAdapter.ViewHolder,
        Radicals>(context, scope) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRadicalSelector: TextView = itemView.findViewById(R.id.tvRadicalSelector)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            getViewInflater(
                parent,
                R.layout.item_radical_selector
            )
        )

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int,
        itemData: Radicals
    ) {
        holder.apply {
            tvRadicalSelector.text = itemData.radical
            // The listener is set again on every bind so that a recycled holder reports the
            // radical it is showing now, not the one it was first bound to.
            tvRadicalSelector.setOnClickListener {
                onItemClick(itemData)
            }
        }
    }
}
