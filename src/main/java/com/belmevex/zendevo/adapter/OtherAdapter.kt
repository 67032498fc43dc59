/*
 * Lists ranked recordings taken from a Source and marks the one that is playing, where playing is
 * the marked row's position or -1 for none. updateSource and resetPlayingState both clear the
 * mark. A tap sets the mark, redraws every row and passes the position and rank to onClick, so the
 * screen can play the recording and later clear the mark.
 */
package com.belmevex.zendevo.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.core.base.base.data.Source
import com.belmevex.zendevo.data.pronounce.datasource.model.OtherPronunciationResponse
import java.util.Locale

/** Other learners' recordings of a word, each row a name and score that plays its recording when tapped. */
class OtherAdapter(
    private val onClick: (Int, OtherPronunciationResponse.Rank) -> Unit
) : RecyclerView.Adapter<OtherAdapter.Holder>() {
    private var items: List<OtherPronunciationResponse.Rank> = emptyList()
    private var playing = -1

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    fun updateSource(source: Source) {
        /**
         * Any Source other than a Success carrying an OtherPronunciationResponse, or a response
         * with null items, leaves the list empty.
         */
        items = ((source as? Source.Success)?.data as? OtherPronunciationResponse)?.items.orEmpty()
        playing = -1
        notifyDataSetChanged()
    }

    fun resetPlayingState() {
        playing = -1
        notifyDataSetChanged()
    }

    fun isPlayingItem(): Boolean = playing >= 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) })

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val rank = items[position]
        // Locale.US keeps a decimal point in the score. For example, the playing row with score
        // 8.5 reads "▶ name  8.5" and the others read "name  8.5".
        holder.view.text = String.format(Locale.US, "%s%s  %.1f", if (position == playing) "▶ " else "", rank.name ?: "", rank.score)
        holder.view.setOnClickListener {
            // The position is read at tap time rather than taken from bind time, because rows can
            // have moved since they were bound.
            playing = holder.adapterPosition
            notifyDataSetChanged()
            onClick(playing, rank)
        }
    }
}
