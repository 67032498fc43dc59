/*
 * Binds one practice attempt into a row: the heard text, the date, the score to one decimal
 * coloured by its value, and a speaker. Tapping the speaker passes the icon and the recording url
 * to onSpeak.
 */
package com.belmevex.zendevo.items

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.pronounce.datasource.model.OtherPronunciationResponse
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.model.HistoryResponse
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.util.Locale

/** One practice attempt of the history: what was heard, its score and date, and its recording's speaker. */
class ExampleItem(
    private val item: HistoryResponse.Item,
    private val onSpeak: (ImageView, String?) -> Unit
) : Item() {
    override fun getLayout(): Int = R.layout.item_pronounce_history

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tvText).text = item.heard
        // item.date is read as epoch milliseconds, which is the Long form that DateFormat.format
        // takes.
        view.findViewById<TextView>(R.id.tvDate).text = DateFormat.format("yyyy-MM-dd HH:mm", item.date)
        view.findViewById<TextView>(R.id.tvScore).apply {
            // Locale.US keeps the decimal mark a dot in every locale, and one decimal is kept, so
            // a score of 8.46 shows as 8.5.
            text = String.format(Locale.US, "%.1f", item.score)
            // The colour resource chosen for the score is resolved through the view.
            setTextColor(view.getColorCompat(OtherPronunciationResponse.getScoreColor(item.score)))
        }
        view.findViewById<ImageView>(R.id.ivSpeak).apply {
            // Only an attempt whose recording was kept can be played.
            visibility = if (item.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { onSpeak(this, item.url) }
        }
    }
}
