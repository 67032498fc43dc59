/*
 * Shows a ranking list. onCreateViewHolder inflates one row per entry, and onBindViewHolder fills
 * it from the entry at the same position. The adapter holds the list it is given, so changes to
 * that list appear only after the owner notifies the adapter.
 */
package com.belmevex.zendevo.adapter.mock_test

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.mock_test.MockTestClient.RankEntry

/** Ranked users: place and name, and best score. */
class RankAdapter(private val context: Context, private val list: MutableList<RankEntry>) :
    RecyclerView.Adapter<RankAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvRankName)
        val score: TextView = view.findViewById(R.id.tvRankScore)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_test_rank, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = list[position]
        // The rank and username fill the mt_rank_row string as its first and second arguments.
        holder.name.text = context.getString(R.string.mt_rank_row, entry.rank, entry.username)
        holder.score.text = entry.score.toString()
    }

    /**
     * There is one row per entry, so an empty list shows no rows.
     */
    override fun getItemCount() = list.size
}
