/*
 * Shows BoardRow entries in a RecyclerView. submitRows replaces the list and the expanded flag
 * together, then redraws every row. Each bound row shows its rank, its name or a fallback string,
 * and a RowScorer score computed from the row and that flag.
 */
package app.ui

import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.databinding.ItemRowBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.RowScorer
import app.game.catalog.BoardRow

class RowAdapter : RecyclerView.Adapter<RowAdapter.RowViewHolder>() {

    private val items = mutableListOf<BoardRow>()
    /**
     * This flag is shared by all rows, so a change only shows up through submitRows, which rebinds
     * every row.
     */
    private var expanded = false

    fun submitRows(rows: List<BoardRow>, isExpanded: Boolean) {
        expanded = isExpanded
        items.clear()
        items.addAll(rows)
        notifyDataSetChanged()  
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemRowBinding.inflate(inflater, parent, false)
        return RowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class RowViewHolder(
        private val binding: ItemRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindItem(item: BoardRow) {
            binding.rankText.text = item.rank.toString()  
            // Blank or whitespace-only names, such as " ", show the unnamed string instead.
            binding.usernameText.text = item.username.takeIf { it.isNotBlank() }
                ?: binding.root.context.getString(StringRes.unnamed)
            val score = RowScorer.computeScore(item, expanded)  
            binding.scoreText.text = score.toString()  

            // This is set on every bind, so a recycled holder does not keep an earlier visibility.
            binding.extraView.visibility = View.GONE  

        }
    }
}
