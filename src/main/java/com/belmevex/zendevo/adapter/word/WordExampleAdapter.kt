/*
 * Shows a word's example sentences in a RecyclerView, by default only the first example followed
 * by a toggle row that expands or collapses the rest. The isShowMore flag decides whether
 * currentList is the whole list or a one-item prefix, and getItemCount, getItemViewType and
 * onBindViewHolder all read that same prefix so positions stay aligned. Example rows convert
 * Chinese text to the preferred script, highlight either HTML markers or the looked-up word, and
 * wire up text selection and speech. update deduplicates new examples in place and rebinds
 * everything; detaching from the RecyclerView stops any speech.
 */
package com.belmevex.zendevo.adapter.word

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.CollapsedExampleViewHolder
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class WordExampleAdapter(var word: String, val context: Context, private var listExample: List<Example>, needShowMore: Boolean = false) : RecyclerView.Adapter<BaseViewHolder>(),
    BaseRecyclerViewFunction {
    /**
     * The toggle row is offered only when there is something to hide, so a single example never
     * shows it even if the caller asks for it.
     */
    private var needShowMore = needShowMore && listExample.size > 1
    private var isShowMore = false
    private val speakTextHelper: SpeakTextHelper
    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    /**
     * Prefix shown in collapsed mode: with 3 examples it holds 1 item, and for an empty list minOf
     * keeps the end at 0 so subList stays in range.
     */
    private val currentList: List<Example>
        get() {
            return if (isShowMore) listExample else listExample.subList(0, minOf(1, listExample.size))
        }

    private var textClickCallback: StringCallback? = null

    init {
        speakTextHelper = SpeakTextHelper.newInstance(context)
    }

    fun setTextClickCallback(textClickCallback: StringCallback) {
        this.textClickCallback = textClickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_collapsed_example, parent, false)
            CollapsedExampleViewHolder(v)
        } else {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_word_example, parent, false)
            ExampleViewHolder(v)
        }
    }

    override fun getItemCount(): Int {
        val needShowMore = if (needShowMore) 1 else 0
        // With 3 examples and the toggle enabled this gives 1 + 1 = 2 rows when collapsed and 3 +
        // 1 = 4 when expanded, because the toggle row stays last.
        return currentList.size + needShowMore
    }

    override fun getItemViewType(position: Int): Int {
        // Every position past the shown prefix is the toggle row, which can only be the final
        // position.
        return if (position >= currentList.size) 1 else 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ExampleViewHolder) {
            // Indexing listExample directly works because currentList is a prefix of it, so any
            // example-row position is also a valid index here.
            val example = listExample[position]
            holder.tvExample.visibility = View.VISIBLE
            holder.tvPinyin.visibility = View.VISIBLE
            holder.tvMean.visibility = View.VISIBLE
            // Spaces are removed from the example text only; the meaning keeps its spaces.
            val ex = (example.example ?: "").replace(" ", "")
                .let { if (StringHelper.containChinese(it)) StringHelper.convertTraditionalAndSimplified(it, pref) else it }
            val m = (example.mean ?: "")
                .let { if (StringHelper.containChinese(it)) StringHelper.convertTraditionalAndSimplified(it, pref) else it }
            // A negative id selects the HTML path, where em markers become spans in the grammar
            // highlight colour; other examples instead highlight occurrences of word in color_10.
            if (example.id < 0) {
                if (!ex.isNullOrEmpty()) {
                    // Turn <em> markers into highlighted spans before rendering the HTML
                    holder.tvExample.text = StringHelper.highlightChineseHtml(
                        context,
                        Regex("<em>(.*?)</em>").replace(
                            ex,
                            "<span style=\"background-color: " + StringHelper.getColorHexa(
                                context,
                                R.color.colorBackgroundHighlightGrammar
                            ) + "\">\$1</span>"
                        ),
                        textClickCallback
                    )
                } else {
                    holder.tvExample.visibility = View.GONE
                }
                if (!example.p.isNullOrEmpty()) {
                    // The pinyin markup carries a fixed background colour, which is swapped for
                    // the themed grammar highlight colour before the markup is parsed into spans.
                    val convertColor = (example.p ?: "").replace(
                        "#ffedc2",
                        StringHelper.getColorHexa(
                            context,
                            R.color.colorBackgroundHighlightGrammar
                        )
                    )
                    holder.tvPinyin.text = SpannableString(StringHelper.formatSpanned(convertColor))
                } else {
                    holder.tvPinyin.visibility = View.GONE
                }
                if (!m.isNullOrEmpty()) {
                    holder.tvMean.text = StringHelper.highlightChineseHtml(
                        context,
                        m,
                        textClickCallback
                    )
                } else {
                    holder.tvMean.visibility = View.GONE
                }
            } else {
                holder.tvExample.text =
                    StringHelper.highlightChinese(
                        context,
                        ex,
                        textClickCallback,
                        word,
                        StringHelper.getColorHexa(context, R.color.color_10)
                    )
                holder.tvPinyin.text =
                    StringHelper.highlight(
                        context, StringHelper.replaceLtGt(example.p), word
                    )

                holder.tvMean.text = StringHelper.highlightChinese(
                    context,
                    m,
                    textClickCallback,
                    word,
                    StringHelper.getColorHexa(context, R.color.color_10)
                )
            }

            holder.tvExample.setSelectable()
            holder.tvPinyin.setSelectable()
            holder.tvMean.setSelectable()

            // Custom selection menus are attached only when a click callback exists, so
            // setTextClickCallback must be called before rows are bound for it to reach them.
            textClickCallback?.apply {
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    holder.tvExample,
                    this
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    holder.tvPinyin,
                    this
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    holder.tvMean,
                    this
                )
            }

            holder.ivSpeak.setOnClickListener {
                val text = example.content
                val voice = example.getAudioPath(pref)
                // A negative talkId means no voice has been chosen yet, so the tap opens the voice
                // picker instead of speaking; empty content is silently ignored.
                if (pref.talkId < 0) {
                    showSelectVoiceDialog(text)
                } else {
                    if (!text.isEmpty()) speakTextHelper.speakText(
                        text,
                        voice,
                        holder.ivSpeak
                    )
                }
            }

            holder.ivSpeak.setOnLongClickListener {
                // Long press always opens the voice picker, so a voice that was already chosen can
                // be changed.
                showSelectVoiceDialog(example.content)
                return@setOnLongClickListener true
            }

        } else if (holder is CollapsedExampleViewHolder) {
            // The toggle row receives every example after the first together with the current
            // state; its callback flips isShowMore and rebinds all rows because the row count
            // changes.
            holder.bindView(listExample.subList(1, listExample.size), isShowMore) {
                isShowMore = !isShowMore
                notifyDataSetChanged()
            }
        }
    }

    fun update(word: String, examples: List<Example>) {
        // The deduplication below removes items from the caller's list itself rather than from a
        // copy.
        removeSameData(examples as MutableList<Example>)
        // Recomputed from the deduplicated size alone, so after an update the toggle row appears
        // whenever more than one example remains, whatever was passed to the constructor;
        // isShowMore keeps its previous value.
        needShowMore = examples.size > 1
        this.word = word
        listExample = examples
        notifyDataSetChanged()
    }

    private fun shutDownSpeak() {
        speakTextHelper.stop()
    }

    private fun showSelectVoiceDialog(content: String) = BottomSheetHelper.showSelectVoice(context, content, null, pref, speakTextHelper)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops any speech in progress once the adapter is detached from its RecyclerView.
        shutDownSpeak()
    }

    // Drops later examples whose text equals the meaning of an earlier one
    private fun removeSameData(listExample: MutableList<Example>): List<Example> {
        try {
            var i = 0
            while (i < listExample.size) {
                var j = i + 1
                while (j < listExample.size) {
                    // Compares each meaning with every later example: for A(mean "x"), B(example "
                    // x"), C(example "y"), B is removed because the trimmed texts match, leaving
                    // A, C. Two null values also count as equal here.
                    if (listExample[i].mean?.trim() == listExample[j].example?.trim()) {
                        listExample.removeAt(j)
                        // Stepping j back before the increment re-examines the index that the
                        // removal shifted the next element into.
                        j--
                    }
                    j++
                }
                i++
            }
        } catch (ex: IndexOutOfBoundsException) {
            return listExample
        }
        return listExample
    }

    /**
     * Holds the four views of item_word_example, looked up once per inflated row.
     */
    class ExampleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvExample: TextView = itemView.findViewById(R.id.tv_example)
        val tvPinyin: TextView = itemView.findViewById(R.id.tv_ex_phonetic)
        val tvMean: TextView = itemView.findViewById(R.id.tv_ex_mean)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
    }
}
