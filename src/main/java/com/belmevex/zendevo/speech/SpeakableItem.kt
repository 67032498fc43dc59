package com.belmevex.zendevo.speech

import android.widget.ImageView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ItemWordListBinding
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A row of the word list (WordListActivity): its word, reading and meaning, a tap opens the
 * entry and the speaker button reads the word. Auto-play reads the row through its word view and
 * speaker image. A row with no ttsHelper has no speaker button (grammar).
 */
abstract class SpeakableItem(
    private val entry: Any,
    private val onClick: (Any, Int) -> Unit,
    private val ttsHelper: SpeakTextHelper?
) : Item() {
    private var itemBinding: ItemWordListBinding? = null

    abstract fun word(): String?

    abstract fun pinyin(): String?

    abstract fun mean(): String?

    fun getItemBinding(): ItemWordListBinding? = itemBinding

    fun getSpeakerImage(): ImageView? = itemBinding?.btnSpeak

    override fun getLayout(): Int = R.layout.item_word_list

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val binding = ItemWordListBinding.bind(viewHolder.itemView)
        itemBinding = binding
        binding.tvWord.text = word() ?: ""
        binding.tvPinyin.text = pinyin() ?: ""
        binding.tvMean.text = mean() ?: ""
        binding.root.setOnClickListener { onClick(entry, position) }
        binding.btnSpeak.visibility = if (ttsHelper == null) android.view.View.GONE else android.view.View.VISIBLE
        binding.btnSpeak.setOnClickListener {
            val text = word() ?: return@setOnClickListener
            ttsHelper?.speakText(text, null, binding.btnSpeak, StringHelper.containChinese(text))
        }
    }
}
