/*
 * RecyclerView adapter that shows each string of the given list in its own inflated item_mini_kind
 * row, one row per element.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R

class MiniKindAdapter(private val listKind: ArrayList<String>) :
    RecyclerView.Adapter<MiniKindAdapter.MiniKindViewHolder>() {

    class MiniKindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMiniKind: TextView = itemView.findViewById(R.id.tv_mini_kind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniKindViewHolder {
        return MiniKindViewHolder(parent.getViewInflater(R.layout.item_mini_kind))
    }

    override fun onBindViewHolder(holder: MiniKindViewHolder, position: Int) {
        // If the position is outside the list, binding is skipped, so a recycled holder keeps its
        // previous text.
        if(position < listKind.size) {
            val kind = listKind[position]
            holder.tvMiniKind.text = kind
        }
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView attaches the row itself while the parent's
     * layout params still apply.
     */
    fun ViewGroup.getViewInflater(
        @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes,this,false)
    }

    override fun getItemCount(): Int {
        return listKind.size
    }


}
