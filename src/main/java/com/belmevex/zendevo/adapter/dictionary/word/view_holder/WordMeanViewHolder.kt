/*
 * Binds one numbered meaning of a word and renders it as HTML through highlightChineseHtml, with
 * search highlighting and a custom selection menu. setMeanExplain builds that HTML in one of two
 * forms. Without struct, the row shows a visible 'n)' index, then the meaning, pinyin, explanation
 * and explanation meaning. With struct, it shows a shaded label holding a circled number and the
 * struct, followed by the explanation. Chinese text is converted through pref before it is
 * assembled.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View
import android.widget.TextView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils

class WordMeanViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val tvMeanExplain: TextView = itemView.findViewById(R.id.tv_mean_explain)
    private val tvMeanIndex: TextView = itemView.findViewById(R.id.tv_mean_index)
    private var searchText: String = ""

    fun bindView(
        index: Int,
        meanExplain: Word.Mean,
        searchText: String,
        textClickCallback: StringCallback?,
    ) {
        // Stored before setMeanExplain runs, because that method reads searchText from the field
        // rather than from a parameter.
        this.searchText = searchText
        setMeanExplain(index, meanExplain, textClickCallback)
    }

    private fun setMeanExplain(
        index: Int,
        wordMean: Word.Mean,
        itemSelect: StringCallback?,
    ) {
        val struct = wordMean.struct
        var mExplain = if (wordMean.explain.isNullOrEmpty()) "" else wordMean.explain.toString()
        if (StringHelper.containChinese(mExplain)) {
            mExplain = StringHelper.convertTraditionalAndSimplified(mExplain, pref)
        }
        val mean = if (struct.isNullOrEmpty()) {
            tvMeanIndex.text = "${index + 1})"
            tvMeanIndex.visibility = View.VISIBLE
            // Spaces around semicolons are normalised: 'a ;b  ;  c' becomes 'a; b; c'.
            val m = wordMean.mean.orEmpty()
                .replace("[ ]*;[ ]*".toRegex(), "; ")
                .trim()
                .let { if (StringHelper.containChinese(it)) StringHelper.convertTraditionalAndSimplified(it, pref) else it }
            var mPinyin: String? = wordMean.mean_pinyin.orEmpty()
            var explainPinyin: String? = wordMean.explain_pinyin.orEmpty()
            var eMean = wordMean.explain_mean.orEmpty()
            // With an explain_mean, both pinyin pieces are wrapped in brackets and font tags, and
            // each part goes on its own line. With only an explanation, mean_pinyin is dropped in
            // favour of a line break. Otherwise the raw pinyin strings are concatenated
            // unformatted.
            if (eMean.isNotEmpty()) {
                mPinyin = " [<font color=\"#808080\">$mPinyin</font>]<br>"
                explainPinyin = "<br>[<font color=\"#808080\">$explainPinyin</font>]"
                eMean = "<br>$eMean"
            } else if (mExplain.isNotEmpty()) mPinyin = "<br>"
            m + mPinyin + mExplain + explainPinyin + eMean
        } else {
            // Night mode picks a different label background. Index 2 with struct 'V+O' produces a
            // label reading ⓷ V+O.
            tvMeanIndex.visibility = View.GONE
            "<span style=\"background-color:${if (pref.isNightMode()) "#414345" else "#f0f0f0"}\">&nbsp;" + getIndexNumber(
                index
            ) + " " + struct.trim() + "&nbsp;</span>" + if (mExplain.isNullOrEmpty()) mExplain else "<br>" + mExplain
        }
        tvMeanExplain.text = StringHelper.highlightChineseHtml(context, mean, searchText, itemSelect)
        setSelectable(tvMeanExplain)
        ApplicationUtils.setCustomSelectTextMenu(context, tvMeanExplain, itemSelect)
    }

    /**
     * Indexes 0 to 8 map to ⓵ through ⓽; anything else, including 9 and negative values, gives ★.
     */
    private fun getIndexNumber(index: Int): String {
        return when (index) {
            0 -> "⓵"
            1 -> "⓶"
            2 -> "⓷"
            3 -> "⓸"
            4 -> "⓹"
            5 -> "⓺"
            6 -> "⓻"
            7 -> "⓼"
            8 -> "⓽"
            else -> "★"
        }
    }
}
