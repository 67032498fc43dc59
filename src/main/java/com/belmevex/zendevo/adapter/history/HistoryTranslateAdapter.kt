/*
 * Shows History entries as one-line text rows, with each row showing the entry's word. Tapping a
 * row first plays a scale animation, then reports the row position to the ItemClickCallback
 * registered through setOnItemClick. The receiver can turn that position back into an entry with
 * getData. replaceData swaps the whole content and redraws.
 */
package com.belmevex.zendevo.adapter.history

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

class HistoryTranslateAdapter(
    private val listHistory: MutableList<History>,
) :
    RecyclerView.Adapter<HistoryTranslateAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClick is called, so taps before that still animate but report
     * nothing.
     */
    private var historyItemClickListener: ItemClickCallback? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHistTrans: TextView = itemView.findViewById(R.id.tv_hist_trans)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_translate_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = listHistory.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history = listHistory[position]
        holder.tvHistTrans.text = history.word
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Runs only when the scale animation (factor 0.96) calls back, and reports the
                    // position captured when this row was bound.
                    historyItemClickListener?.onItemClick(position)
                }
            }, 0.96f)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(listHistory: MutableList<History>) {
        // Empties and refills the adapter's own list object instead of replacing the reference,
        // then redraws every row.
        this.listHistory.clear()
        this.listHistory.addAll(listHistory)
        notifyDataSetChanged()
    }

    fun setOnItemClick(itemClickListener: ItemClickCallback) {
        this.historyItemClickListener = itemClickListener
    }

    /**
     * Out-of-range positions, such as -1 or size, give null instead of throwing.
     */
    fun getData(position: Int): History? =
        if (position in listHistory.indices) listHistory[position] else null
}
