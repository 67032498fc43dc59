/*
 * Binds one example row of a word entry: the example line, its phonetic line and its meaning, each
 * with search highlighting, plus a speaker icon. bindView records the example id and converts
 * Chinese text through StringHelper.convertTraditionalAndSimplified with pref. It then passes the
 * converted strings to setupExample, which picks an HTML path or a plain highlighting path by the
 * sign of the example id. The speaker opens the voice picker on long press or when pref.talkId is
 * negative, and otherwise asks SpeakTextHelper to speak example.content with its audio paths. All
 * three text views become selectable, with a custom selection menu that reports picks to
 * textClickCallback.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper

class WordExampleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvExample: TextView = itemView.findViewById(R.id.tv_example)
    val tvPinyin: TextView = itemView.findViewById(R.id.tv_ex_phonetic)
    val tvMean: TextView = itemView.findViewById(R.id.tv_ex_mean)
    val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)

    /**
     * Null until the first bind; after that, each bind overwrites it with example.id.
     */
    var exampleId: Int? = null

    fun bindView(
        example: Example,
        searchText: String,
        textClickCallback: StringCallback?,
        speakTextHelper: SpeakTextHelper?,
    ) {
        exampleId = example.id
        var exampleText = example.example.orEmpty()
        var mean = example.mean.orEmpty()
        // Both listeners are reassigned on every bind, so a recycled holder never keeps the
        // previous example's handlers.
        ivSpeak.setOnClickListener {
            val textToSpeak = example.content
            val audioFIles = example.getAudioPath(pref)
            // With a negative pref.talkId, a tap opens the voice picker instead of speaking. Null
            // or empty content is never passed to speakText, and a null helper makes the tap do
            // nothing.
            if (pref.talkId < 0 && speakTextHelper != null) {
                showSelectVoiceDialog(textToSpeak, speakTextHelper)
            } else if (!textToSpeak.isNullOrEmpty() && speakTextHelper != null) {
                speakTextHelper.speakText(
                    textToSpeak,
                    audioFIles, ivSpeak
                )
            }
        }
        // Returns true only when a helper exists, so without one the long press is left
        // unconsumed.
        ivSpeak.setOnLongClickListener {
            val textToSpeak = example.content
            if (speakTextHelper != null) {
                showSelectVoiceDialog(textToSpeak, speakTextHelper)
                true
            } else false
        }
        // Only text that contains Chinese is converted; other text is shown as given.
        if (StringHelper.containChinese(exampleText)) {
            exampleText = StringHelper.convertTraditionalAndSimplified(exampleText, pref)
        }
        if (StringHelper.containChinese(mean)) {
            mean = StringHelper.convertTraditionalAndSimplified(mean, pref)
        }
        setupExample(example, mean, exampleText, searchText, textClickCallback)

        // All three views get selection and the same menu, including views that setupExample may
        // have hidden.
        setSelectable(tvMean)
        setSelectable(tvExample)
        setSelectable(tvPinyin)
        ApplicationUtils.setCustomSelectTextMenu(context, tvMean, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, tvExample, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, tvPinyin, textClickCallback)
    }

    /**
     * m and ex are the already converted meaning and example text; item still supplies the id and
     * the raw p field.
     */
    private fun setupExample(
        item: Example,
        m: String?,
        ex: String,
        textSearch: String,
        itemSelect: StringCallback?,
    ) {
        // All views are made visible first because a recycled row may have hidden some of them for
        // an earlier example.
        tvExample.visibility = View.VISIBLE
        tvPinyin.visibility = View.VISIBLE
        tvMean.visibility = View.VISIBLE
        // Negative ids carry HTML: "<em>你</em>好" becomes "<span style=...>你</span>好" with a shaded
        // background. The example line is shown only when the example text is non-empty.
        if (item.id < 0) {
            if (ex.isNotEmpty()) {
                tvExample.text = StringHelper.highlightChineseHtml(
                    context,
                    "$ex".replace(
                        "<em>(.*?)</em>".toRegex(),
                        "<span style=\"background-color: #ffedc2\">$1</span>",
                    ),
                    textSearch,
                    itemSelect
                )
            } else tvExample.visibility = View.GONE
            if (!item.p.isNullOrEmpty())
                // p is passed through formatSpanned and is shown only when it is non-empty.
                tvPinyin.text = SpannableString(StringHelper.formatSpanned(item.p.orEmpty()))
            else tvPinyin.visibility = View.GONE
            if (m.isNullOrEmpty()) {
                tvMean.visibility = View.GONE
            } else tvMean.text = StringHelper.highlightChineseHtml(context, m, textSearch, itemSelect)
        } else {
            // Non-negative ids use plain highlighting, and the example takes the color_10 hex as
            // its highlight colour. Unlike the negative branch, empty parts stay visible here.
            tvExample.text = StringHelper.highlightChinese(
                context,
                ex,
                itemSelect,
                textSearch,
                StringHelper.getColorHexa(context, R.color.color_10)
            )

            // replaceLtGt is applied to p before highlighting, the opposite of the HTML branch,
            // which formats p as spanned markup.
            tvPinyin.text = StringHelper.highlight(
                context,
                StringHelper.replaceLtGt(item.p),
                textSearch
            )
            tvMean.text = StringHelper.highlightChinese(context, m.orEmpty(), itemSelect, textSearch)
        }
    }

    /**
     * Passes null as the third argument of showSelectVoice; every caller in this holder supplies a
     * non-null helper.
     */
    private fun showSelectVoiceDialog(text: String?, speakTextHelper: SpeakTextHelper) {
        BottomSheetHelper.showSelectVoice(
            context,
            text,
            null,
            pref,
            speakTextHelper
        )
    }
}
