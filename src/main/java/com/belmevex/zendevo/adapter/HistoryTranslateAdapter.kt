/*
 * Lists past translation words as tappable rows backed by a mutable list the adapter keeps.
 * replaceData swaps the list's contents and redraws every row. Taps report the row's position to
 * an ItemClickCallback, and getData turns that position back into a History.
 */
package com.belmevex.zendevo.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class HistoryTranslateAdapter(private val listHistory: MutableList<History>) :
    RecyclerView.Adapter<HistoryTranslateAdapter.ViewHolder>() {
    private var historyItemClickListener: ItemClickCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_translate_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listHistory.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history: History = listHistory[position]
        holder.tvHistTrans.text = history.word

        // The position is captured when the row is bound and reaches the callback through the 0.96
        // scale animation; with no callback set, taps do nothing.
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it,object : VoidCallback{
                override fun execute() {
                    historyItemClickListener?.onItemClick(position)
                }
            },0.96f)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(listHistory: List<History>) {
        this.listHistory.clear()
        this.listHistory.addAll(listHistory)
        notifyDataSetChanged()
    }

    fun setOnItemClick(itemClickListener: ItemClickCallback) {
        historyItemClickListener = itemClickListener
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHistTrans: TextView = itemView.findViewById(R.id.tv_hist_trans)
    }
    /**
     * Gives null for any position outside the list, such as one reported after the data shrank.
     */
    fun getData(position: Int): History? {
        return if (listHistory.size > position && position >= 0) listHistory[position] else null
    }
}
