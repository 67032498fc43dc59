/*
 * Shows a word's example sentences in a list that at first holds only the first example, plus an
 * optional last row that expands or collapses the rest. The currentList getter sets how many
 * example rows exist. getItemCount, getItemViewType and onBindViewHolder all read it, so flipping
 * isShowMore and calling notifyDataSetChanged reshapes the list. Each example row converts Chinese
 * text according to preferences, highlights the current word, hooks text selection to the optional
 * callback, and plays audio through one SpeakTextHelper that is stopped when the adapter is
 * detached.
 */
package com.belmevex.zendevo.adapter.dictionary.word_old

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

class WordExampleAdapter(
    var word: String,
    val context: Context,
    private var listExample: List<Example>,
    needShowMore: Boolean = false
) :
    RecyclerView.Adapter<BaseViewHolder>(), BaseRecyclerViewFunction {
    private val speakTextHelper: SpeakTextHelper
    private val pref: PrefHelper
    private var isShowMore: Boolean = false
    private var needShowMore: Boolean = false
    private var textClickCallback: StringCallback? = null

    init {
        this.needShowMore = needShowMore
        // With one or no example there is nothing to hide, so the expander row is turned off even
        // when requested; for example, a single example with needShowMore true gives one row and
        // no expander.
        if (needShowMore && listExample.size <= 1) {
            this.needShowMore = false
        }
        speakTextHelper = SpeakTextHelper.newInstance(context)
        pref = PrefHelper(context, "PREF_ZENDEVO")
    }

    /**
     * When collapsed, only the first example is exposed, so three examples give a one-item list.
     * When expanded, the full list is returned.
     */
    private val currentList: List<Example>
        get() {
            return if (isShowMore) listExample
            else {
                if (listExample.isNotEmpty()) listExample.subList(0, 1)
                else emptyList()
            }
        }

    fun setTextClickCallback(textClickCallback: StringCallback) {
        this.textClickCallback = textClickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType 1 comes from getItemViewType for the expander row; every other value builds an
        // example row.
        return if (viewType == 1) {
            //hiển thị collapsed
            return CollapsedExampleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_collapsed_example, parent, false)
            )
        }
        else {
            ExampleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_word_example, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // An empty list yields no rows at all, so a lone expander row is never shown.
        if (currentList.isEmpty()) return 0
        // For example, three examples with the expander enabled give 1 + 1 = 2 rows when collapsed
        // and 3 + 1 = 4 when expanded.
        return currentList.size + if (needShowMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the example rows belong to the expander, which is therefore always the
        // last row.
        return if (position < currentList.size) 0 else 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if(holder is ExampleViewHolder) {
            // Reading listExample directly is consistent because currentList is always a prefix of
            // it and example rows only occupy positions below currentList.size.
            val example = listExample[position]
            val _example = example.example ?: ""
            val example_zh = if (StringHelper.containChinese(_example))
                StringHelper.convertTraditionalAndSimplified(_example, pref) else _example
            val _ex_mean = example.mean ?: ""
            val ex_mean = if (StringHelper.containChinese(_ex_mean))
                StringHelper.convertTraditionalAndSimplified(_ex_mean, pref) else _ex_mean
            // Recycled holders may still be hidden from an earlier bind, so all three views are
            // made visible again before each field decides its own visibility.
            holder.tvExample.visibility = View.VISIBLE
            holder.tvPinyin.visibility = View.VISIBLE
            holder.tvMean.visibility = View.VISIBLE
            // Entries with a negative id carry HTML: <em> spans become background-highlighted
            // spans, and each field is hidden when empty. Other entries are highlighted as plain
            // text using color_10 and never hide their views.
            if (example.id < 0) {
                if (example_zh.isNotEmpty()) {
                    val highlighted =
                        example_zh.replace(
                            "<em>(.*?)</em>".toRegex(),
                            "<span style=\"background-color: ${
                                StringHelper.getColorHexa(
                                    context,
                                    R.color.colorBackgroundHighlightGrammar
                                )
                            }\">$1</span>"
                        )
                    holder.tvExample.text =
                        StringHelper.highlightChineseHtml(context, highlighted, word, textClickCallback)
                } else {
                    holder.tvExample.visibility = View.GONE
                }
                val pinyin = example.p
                if (!pinyin.isNullOrEmpty()) {
                    // The pinyin HTML embeds a fixed highlight color string, which is replaced
                    // with the themed grammar highlight color before it is parsed.
                    holder.tvPinyin.text = SpannableString(
                        StringHelper.formatSpanned(
                            pinyin.replace("#ffedc2", StringHelper.getColorHexa(context, R.color.colorBackgroundHighlightGrammar))
                        )
                    )
                } else {
                    holder.tvPinyin.visibility = View.GONE
                }
                if (ex_mean.isEmpty()) {
                    holder.tvMean.visibility = View.GONE
                } else {
                    holder.tvMean.text =
                        StringHelper.highlightChineseHtml(context, ex_mean, word, textClickCallback)
                }
            } else {
                holder.tvExample.text = StringHelper.highlightChinese(
                    context,
                    example_zh,
                    textClickCallback, word,
                    StringHelper.getColorHexa(context, R.color.color_10)
                )
                holder.tvPinyin.text =
                    StringHelper.highlight(context, StringHelper.replaceLtGt(example.p), word)
                holder.tvMean.text = StringHelper.highlightChinese(
                    context,
                    ex_mean,
                    textClickCallback, word,
                    StringHelper.getColorHexa(context, R.color.color_10)
                )
            }

            holder.tvExample.run {
                setSelectable(this)
            }
            holder.tvPinyin.run {
                setSelectable(this)
            }

            holder.tvMean.run {
                setSelectable(this)
            }

            // Custom selection menus are only attached when a callback exists, so
            // setTextClickCallback has to run before rows are bound for them to get it.
            textClickCallback?.also {
                holder.tvExample.let { textView ->
                    ApplicationUtils.setCustomSelectTextMenu(context, textView, it)
                }
                holder.tvPinyin.let { textView ->
                    ApplicationUtils.setCustomSelectTextMenu(context, textView, it)
                }
                holder.tvMean.let { textView ->
                    ApplicationUtils.setCustomSelectTextMenu(context, textView, it)
                }
            }

            holder.ivSpeak.setOnClickListener {
                val str = example.content
                val path = example.getAudioPath(pref)
                // A negative talkId means no voice has been chosen yet, so the picker opens
                // instead of speech. Otherwise empty content is silently ignored.
                if (pref.talkId < 0) {
                    showSelectVoiceDialog(str)
                } else if (str.isNotEmpty()) {
                    speakTextHelper.speakText(str, path, holder.ivSpeak)
                }
            }
            // A long press always opens the voice picker, and returning true consumes the event so
            // no click follows.
            holder.ivSpeak.setOnLongClickListener {
                showSelectVoiceDialog(example.content)
                true
            }
        }else if (holder is CollapsedExampleViewHolder){
            // The expander is given every example after the first and the current state. Its click
            // flips the state and rebinds everything, which changes both the example count and
            // this row's position.
            holder.bindView(listExample.subList(1,listExample.size),isShowMore){
                isShowMore = !isShowMore
                notifyDataSetChanged()
            }
        }
    }

    fun update(word: String, examples: MutableList<Example>) {
        // The list passed in is deduplicated in place; the returned list is not used here.
        removeSameData(examples)
        // The expander flag is recomputed from the size after removal, so data that shrinks to one
        // example hides it.
        needShowMore = examples.size > 1
        this.word = word
        listExample = examples
        notifyDataSetChanged()
    }

    class ExampleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvExample: TextView = itemView.findViewById(R.id.tv_example)
        val tvPinyin: TextView = itemView.findViewById(R.id.tv_ex_phonetic)
        val tvMean: TextView = itemView.findViewById(R.id.tv_ex_mean)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
    }

    private fun shutDownSpeak() {
        speakTextHelper?.stop()
    }

    private fun showSelectVoiceDialog(content: String) {
        BottomSheetHelper.showSelectVoice(context, content, null, pref, speakTextHelper)
    }

    /**
     * Speech is stopped when the list is detached so audio does not keep playing for a list that
     * is gone.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        shutDownSpeak()
    }


    /**
     * Removes each later entry whose trimmed example text equals, case-sensitively, an earlier
     * entry's trimmed meaning; two nulls also count as equal. For example, with [A mean "x", B
     * example "x", C example "y"], B is removed and C stays.
     */
    private fun removeSameData(listExample: MutableList<Example>): List<Example> {
        try {
            for (i in 0 until listExample.size) {
                var j = i + 1

                while (j < listExample.size) {
                    val earlierMean = listExample[i].mean?.trim()
                    val laterExample = listExample[j].example?.trim()
                    if (earlierMean.equals(laterExample, ignoreCase = false)) {
                        // j is not advanced after a removal because the next entry shifts into
                        // index j and still needs checking.
                        listExample.removeAt(j)
                    } else {
                        j++
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
        }

        return listExample
    }
}
