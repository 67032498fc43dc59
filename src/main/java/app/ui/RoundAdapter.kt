/*
 * Lists the locally stored rounds for the history view. setRounds replaces the whole list and
 * redraws it, and each holder binds one round into the summary row layout. The holder formats the
 * round time with the adapter's shared formatter, shows words for time attack rounds and the score
 * otherwise, and styles each row by whether the round was sent.
 */
package app.ui

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.SummaryRowBinding
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.game.catalog.GameMode
import app.galvenia.RoundStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RoundAdapter : RecyclerView.Adapter<RoundAdapter.RoundHolder>() {
    private val rounds = mutableListOf<RoundStore.Round>()
    /**
     * One formatter, made once with the default locale, is shared by every bind.
     */
    private val dateFormat = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoundHolder {
        return RoundHolder(SummaryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RoundHolder, position: Int) = holder.bind(rounds[position], dateFormat)

    override fun getItemCount(): Int = rounds.size

    /**
     * The items are copied into the adapter's own list, and the whole list is redrawn because no
     * diffing is done.
     */
    fun setRounds(items: List<RoundStore.Round>) {
        rounds.clear()
        rounds += items
        notifyDataSetChanged()
    }

    class RoundHolder(private val binding: SummaryRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(round: RoundStore.Round, dateFormat: SimpleDateFormat) {
            // Time attack rows show secondaryText in place of primaryText.
            val timeAttack = round.mode == GameMode.TIME_ATTACK
            // round.at is read as epoch milliseconds by Date.
            binding.dateText.text = dateFormat.format(Date(round.at))
            binding.wordsText.text = round.sourceName
            binding.primaryText.visibility = if (timeAttack) View.GONE else View.VISIBLE
            binding.secondaryText.visibility = if (timeAttack) View.VISIBLE else View.GONE
            binding.scoreText.text = (if (timeAttack) round.words else round.score).toString()
            binding.root.setBackgroundResource(if (round.sent) R.drawable.bg_board_row_sent else R.drawable.bg_tip_panel)
            // Rounds that were not sent are shown struck through.
            binding.scoreText.paintFlags = if (round.sent) {
                // The flag must be cleared explicitly, because a recycled holder may still carry
                // the strike-through from an unsent round.
                binding.scoreText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                binding.scoreText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            binding.scoreText.setTextColor(if (round.sent) COLOR_SENT else COLOR_LOCAL)
        }

        companion object {
            private val COLOR_SENT = 0xEBEEF4FA.toInt()
            private val COLOR_LOCAL = 0x75EEF4FA
        }
    }
}
