/*
 * Shows grammar text lines in a RecyclerView and picks a layout for each line from its text:
 * structure lines, example lines split on slashes, or plain content. getItemViewType sorts each
 * string into a type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it. Binding highlights word and, when textClickCallback is set, adds a custom text-selection
 * menu. Example rows parse the line into an Example and play its audio through one SpeakTextHelper
 * shared by all rows. That speaker is stopped when the adapter is detached from its RecyclerView.
 */
package com.belmevex.zendevo.adapter.dictionary.grammar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.PrefHelper

import java.util.regex.Pattern

class GrammerContentAdapter(
    var word : String,
    val context: Context,
    private var list: List<String>,
    var textClickCallback: StringCallback?
) : RecyclerView.Adapter<BaseViewHolder>(), BaseRecyclerViewFunction {
    /**
     * One speaker serves every example row, so starting playback on one row goes through the same
     * helper as any other; it is stopped in onDetachedFromRecyclerView.
     */
    private val speakTextHelper = SpeakTextHelper.newInstance(context)
    /**
     * Supplies talkId for the speak button, the audio path of an example and the traditional or
     * simplified setting used to convert Chinese text.
     */
    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    // View types: 1 = grammar structure, 2 = example, anything else = plain content
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_grammar_struct, parent, false)
                GrammarStructHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_word_example, parent, false)
                ExampleViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.item_grammar_content, parent, false)
                GrammarContentHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The checks run in order, so a line that has "+" or "Cấu trúc:", or that starts with
     * "(digits)", is a structure line even if it also fits the example pattern. For example, "- A
     * / B / C" has neither, so it is type 2, while "(1) A + B" is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            list[position].contains("+") || list[position].contains("Cấu trúc:") -> 1
            Pattern.compile("^\\(\\d+\\)").matcher(list[position]).find() -> 1
            // find() looks for a dash followed by three non-empty parts separated by two slashes
            // anywhere in the line, so the line splits into at least three parts in
            // convertExample.
            Pattern.compile("-.+?/.+?/.+?").matcher(list[position]).find() -> 2
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ExampleViewHolder -> {
                // If the line splits into fewer than three parts, convertExample returns null and
                // every field falls back to an empty string.
                val example = convertExample(list[position])
                // Chinese text is converted to the script chosen in pref before it is highlighted;
                // text without Chinese is left as it is.
                val exampleText = (example?.example ?: "")
                    .let { if (StringHelper.containChinese(it)) StringHelper.convertTraditionalAndSimplified(it, pref) else it }
                val mean = (example?.mean ?: "")
                    .let { if (StringHelper.containChinese(it)) StringHelper.convertTraditionalAndSimplified(it, pref) else it }
                holder.tvExample.text = StringHelper.highlightChinese(
                    context,
                    exampleText,
                    textClickCallback,
                    highlightText = word,
                    colorNormal = StringHelper.getColorHexa(context, R.color.color_10)
                )
                holder.tvPinyin.text = StringHelper.highlight(context, StringHelper.replaceLtGt(example?.p ?: ""), word)
                holder.tvMean.text = StringHelper.highlightChinese(
                    context,
                    mean,
                    textClickCallback,
                    highlightText = word,
                    colorNormal = StringHelper.getColorHexa(context, R.color.color_10)
                )

                setSelectable(holder.tvExample)
                setSelectable(holder.tvPinyin)
                setSelectable(holder.tvMean)

                textClickCallback?.let { callback ->
                    ApplicationUtils.setCustomSelectTextMenu(context, holder.tvExample, callback)
                    ApplicationUtils.setCustomSelectTextMenu(context, holder.tvPinyin, callback)
                    ApplicationUtils.setCustomSelectTextMenu(context, holder.tvMean, callback)
                }
                holder.ivSpeak.setOnClickListener {
                    val content = example?.content ?: ""
                    val audioPath = example?.getAudioPath(pref)
                    // A negative talkId opens the voice picker instead of speaking. With a voice
                    // set, empty content does nothing.
                    when {
                        pref.talkId < 0 -> showSelectVoiceDialog(content)
                        content.isNotEmpty() -> {
                            speakTextHelper.speakText(content, audioPath, holder.ivSpeak)
                        }
                    }
                }
                // Returning true consumes the long press, so the click listener does not also run.
                holder.ivSpeak.setOnLongClickListener {
                    val content = example?.content ?: ""
                    showSelectVoiceDialog(content)
                    true
                }
            }

            is GrammarStructHolder -> {
                // A leading dash and the spaces after it are removed, so "- A + B" is shown as "A
                // + B".
                holder.tvContent.text = StringHelper.highlightChinese(
                    context,
                    list[position]
                        .replace(Regex("^-\\s*"), "")
                        .trim(),
                    textClickCallback,
                    highlightText = word,
                    colorNormal = StringHelper.getColorHexa(context, R.color.color_10)
                )
                textClickCallback?.let { ApplicationUtils.setCustomSelectTextMenu(context, holder.tvContent, it) }
            }
            is GrammarContentHolder -> {
                val content = list[position].trim()
                // A short example heading, such as "Ví dụ:" at 6 characters, is shown bold and
                // underlined, without highlighting or click spans. Longer lines that contain it
                // fall through to the normal path.
                if (content.lowercase().contains("ví dụ:") && content.length <= 10) {
                    holder.tvContent.text = StringHelper.underline(content, isBold = true)
                } else {
                    holder.tvContent.text = StringHelper.highlightChinese(
                        context,
                        content,
                        textClickCallback,
                        highlightText = word,
                        colorNormal = StringHelper.getColorHexa(context, R.color.color_10)
                    )
                }
                textClickCallback?.let { ApplicationUtils.setCustomSelectTextMenu(context, holder.tvContent, it) }
            }
        }
    }

    /**
     * Splits on "/" and ignores any parts after the third. For "- A / B / C" it passes "A", "C"
     * and "B" to Example, in that order. Every dash is removed from the first part, including
     * dashes inside the text.
     */
    private fun convertExample(text: String): Example? {
        val splitData = text.split("/")
        return if (splitData.size >= 3) {
            val content = splitData[0].replace("-", "").trim()
            val p = splitData[1].trim()
            val example = splitData[2].trim()
            Example(content, example, p)
        } else null
    }


    private fun shutDownSpeak() {
        speakTextHelper?.stop()
    }

    private fun showSelectVoiceDialog(content: String) {
        BottomSheetHelper.showSelectVoice(
            context,
            content,
            null,
            pref,
            speakTextHelper
        )
    }

    /**
     * Stops any speech still playing once the list is no longer attached to a RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        shutDownSpeak()
    }

    /**
     * Holder for type 2 lines; it holds the example text, its phonetic line, its meaning and the
     * speak button.
     */
    class ExampleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvExample: TextView = itemView.findViewById(R.id.tv_example)
        val tvPinyin: TextView = itemView.findViewById(R.id.tv_ex_phonetic)
        val tvMean: TextView = itemView.findViewById(R.id.tv_ex_mean)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
    }

    /**
     * Holder for type 0 lines. It looks up the same view id as GrammarStructHolder but inflates
     * from a different layout.
     */
    class GrammarContentHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    }

    class GrammarStructHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    }
}
