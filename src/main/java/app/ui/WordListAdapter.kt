/*
 * Binds a list of words to rows that show the word, its pronunciation and its meaning, each with a
 * speak button. When onSelect is null the select icon is hidden. Otherwise tapping the icon calls
 * onSelect and records the word's id, so that row shows as selected on later binds. Selection is
 * kept by id in a set that setWords does not clear.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.game.catalog.GameWord
import com.belmevex.zendevo.databinding.WordRowBinding
import com.belmevex.zendevo.R.drawable as DrawableResources

class WordListAdapter(
    private val onSpeak: (GameWord) -> Unit,
    private val onSelect: ((GameWord) -> Unit)?,
) : RecyclerView.Adapter<WordListAdapter.WordViewHolder>() {

    private val items = mutableListOf<GameWord>()
    /**
     * Ids only accumulate: selecting a word twice leaves one entry, and no shown code removes
     * entries.
     */
    private val selected = HashSet<Int>()

    fun setWords(words: List<GameWord>) {
        items.clear()
        items.addAll(words)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val binding = WordRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class WordViewHolder(private val binding: WordRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(word: GameWord) {
            binding.wordText.text = word.displayWord
            binding.pronounceText.text = word.pronounce
            binding.meanText.text = word.mean
            binding.speakButton.setOnClickListener { onSpeak(word) }

            val select = onSelect
            binding.selectIcon.visibility = if (select == null) View.GONE else View.VISIBLE
            val isSelected = word.id in selected
            binding.selectIcon.setImageResource(
                if (isSelected) DrawableResources.ic_word_selected
                else DrawableResources.ic_word_unselected
            )
            binding.selectIcon.setOnClickListener {
                select?.invoke(word)
                selected.add(word.id)
                // Rebinds only this row so the icon switches to the selected drawable;
                // adapterPosition is read at click time, not captured at bind.
                notifyItemChanged(adapterPosition)
            }
        }
    }
}
