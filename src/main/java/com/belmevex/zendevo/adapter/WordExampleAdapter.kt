/*
 * Shows a list of dictionary example sentences, each with an example line, a pinyin line, a
 * meaning and a speaker button. Binding takes one of two paths per row. Items with a negative id
 * carry HTML whose <em> marks become coloured spans, while other items get the current word
 * highlighted. Chinese text has its spaces stripped and is converted through the stored preference
 * before display. One speech helper, created with the adapter, plays an item's content or opens a
 * voice picker, and it is shut down when the adapter leaves its RecyclerView.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper.Companion.containChinese
import com.belmevex.zendevo.utils.StringHelper.Companion.convertTraditionalAndSimplified
import com.belmevex.zendevo.utils.StringHelper.Companion.getColorHexa
import com.belmevex.zendevo.utils.StringHelper.Companion.highlight
import com.belmevex.zendevo.utils.StringHelper.Companion.highlightChinese
import com.belmevex.zendevo.utils.StringHelper.Companion.highlightChineseHtml
import com.belmevex.zendevo.utils.StringHelper.Companion.replaceLtGt
import com.belmevex.zendevo.utils.app.ApplicationUtils.Companion.setCustomSelectTextMenu
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class WordExampleAdapter(
    var word: String, val context: Context, private var listExample: MutableList<Example>
) : RecyclerView.Adapter<WordExampleAdapter.ViewHolder>(), BaseRecyclerViewFunction {
    private val speakTextHelper = SpeakTextHelper(context)
    private val preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Read at bind time, so rows bound before a callback is set get neither click handling nor the
     * custom selection menu until they are bound again; setting it does not rebind anything.
     */
    private var textClickCallback: StringCallback? = null
    fun setTextClickCallback(textClickCallback: StringCallback) {
        this.textClickCallback = textClickCallback
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_word_example, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listExample.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvExample: TextView = itemView.findViewById(R.id.tv_example)
        val tvPinyin: TextView = itemView.findViewById(R.id.tv_ex_phonetic)
        val tvMean: TextView = itemView.findViewById(R.id.tv_ex_mean)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = listExample[position]
        // Views are recycled, so a row hidden by an earlier bind must be made visible again before
        // this bind decides what to hide.
        holder.tvExample.visibility = View.VISIBLE
        holder.tvPinyin.visibility = View.VISIBLE
        holder.tvMean.visibility = View.VISIBLE
        // Spaces are removed only from text that contains Chinese, which is then converted through
        // the preference. A null example becomes an empty string, while a null meaning stays null
        // for the checks below.
        val preference = if ((item.example ?: "").containChinese()) {
            (item.example?.replace(" ", "") ?: "").convertTraditionalAndSimplified(preferenceHelper)
        } else item.example ?: ""
        val mean = if ((item.mean ?: "").containChinese()) {
            (item.mean?.replace(" ", "") ?: "").convertTraditionalAndSimplified(preferenceHelper)
        } else item.mean

        if (item.id < 0) {
            if (preference.isNotEmpty()) {
                // The lazy group matches each <em> pair on its own, so "a<em>b</em>c<em>d</em>"
                // yields two separate coloured spans rather than one span running from b through
                // d.
                val mixText = preference.replace(
                    Regex("<em>(.*?)</em>"),
                    "<span style=\"background-color: ${
                        getColorHexa(
                            context, R.color.colorBackgroundHighlightGrammar
                        )
                    }\">$1</span>"
                )
                holder.tvExample.setText(highlightChineseHtml(context, mixText, textClickCallback))
            } else holder.tvExample.visibility = View.GONE
            if (!item.p.isNullOrEmpty()) {
                // The fixed highlight colour inside the pinyin HTML is swapped for the theme
                // colour, so it matches the spans on the example line.
                val htmlSpanned =
                    HtmlCompat.fromHtml(item.p.replace("#ffedc2", getColorHexa(context, R.color.colorBackgroundHighlightGrammar)), HtmlCompat.FROM_HTML_MODE_LEGACY);
                holder.tvPinyin.text = SpannableString(htmlSpanned)
            } else holder.tvPinyin.visibility = View.GONE
            if (mean.isNullOrEmpty()) {
                holder.tvMean.visibility = View.GONE
            } else {

                holder.tvMean.setText(
                    highlightChineseHtml(
                        context, mean, textClickCallback
                    )
                )


            }
        } else {
            // In this path empty fields are not hidden. A null meaning only clears the text, so a
            // recycled row keeps no earlier meaning.
            var textWithSpan: CharSequence? = highlightChinese(
                preference,
                textClickCallback,
                word,
                getColorHexa(context, R.color.color_10)
            )
            holder.tvExample.text = textWithSpan
            textWithSpan = item.p.replaceLtGt()
                .highlight(word)
            holder.tvPinyin.text = textWithSpan
            if (mean == null) {
                holder.tvMean.text = null
            }else {
                textWithSpan = highlightChinese(
                    mean,
                    textClickCallback,
                    word,
                    getColorHexa(context, R.color.color_10)
                )
                holder.tvMean.text = textWithSpan
            }
        }

        setSelectable(holder.tvExample)
        setSelectable(holder.tvPinyin)
        setSelectable(holder.tvMean)

        textClickCallback?.let {
            context.setCustomSelectTextMenu(holder.tvExample, it)
            context.setCustomSelectTextMenu(holder.tvPinyin, it)
            context.setCustomSelectTextMenu(holder.tvMean, it)
        }

        // With no voice chosen (talkId below zero), a tap opens the voice picker instead of
        // speaking, and empty content is never spoken.
        holder.ivSpeak.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text = item.content
                if (preferenceHelper.talkId < 0) showSelectVoiceDialog(text)
                else if (text.isNotEmpty()) speakTextHelper.speakText(text, null, holder.ivSpeak)
            }
        })
        // Returning true consumes the long press, so the tap handler does not also run.
        holder.ivSpeak.setOnLongClickListener {
            showSelectVoiceDialog(item.content);true
        }

    }

    fun update(word: String, examples: MutableList<Example>) {
        // Only lists passed here are deduplicated, and the given list itself is modified; the
        // constructor list is shown as it came. notifyDataSetChanged rebinds every row so the new
        // word gets highlighted.
        this.listExample = removeSameData(examples)
        this.word = word
        notifyDataSetChanged()
    }

    private fun shutDownSpeak() {
        speakTextHelper.shutdown()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Releases the speech engine once no RecyclerView shows this adapter.
        shutDownSpeak()
    }

    private fun showSelectVoiceDialog(text: String) {
        BottomSheetHelper.showSelectVoice(context, text, null, preferenceHelper, speakTextHelper)
    }

    // Drops every later item whose example equals the meaning of an earlier item
    private fun removeSameData(listExample: MutableList<Example>): MutableList<Example> {
        try {
            var i = 0
            while (i < listExample.size) {
                // j advances only when nothing is removed, because removeAt shifts the next item
                // into index j. Example: if item 0 has meaning "x" and items 1 and 2 both have
                // example "x", both are removed in turn while j stays at 1.
                var j = i + 1
                while (j < listExample.size) {
                    // Both sides are trimmed before comparing. Two nulls also compare equal, so an
                    // item with no example that comes after an item with no meaning is dropped.
                    if (listExample[i].mean?.trim() == listExample[j].example?.trim()) listExample.removeAt(
                        j
                    )
                    else j++
                }
                i++
            }
        } catch (e: IndexOutOfBoundsException) {
        }
        return listExample
    }
}
