/*
 * Turns a query into a word-by-word gloss shown under a question. The query's markup is stripped
 * to plain text and split into dictionary words. Each word becomes one HTML line, and the joined
 * lines are added on the main thread as a single selectable TextView.
 */
package com.belmevex.zendevo.fragment.hsk

import android.widget.LinearLayout
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.StringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QuestionFragment.addAnalyticsWords(query: String?, paddingSize: Int, viewParent: LinearLayout?) {
    // A null query ends the call at once. A null word helper or a null tokenizer result below also
    // ends it, and no view is added in either case.
    query ?: return
    val strQuery: String =
            StringHelper.formatSpanned(query).toString()
    val words = getWordHelper?.searchWordTokenizer("cnvi", strQuery) ?: return
    var text = ""
    words.forEach { word ->
        val lineContent = "<b>${word.word}</b> [${word.pinyin}]"
        // Long meanings are cut to 45 chars, then back to the last ';' if there is one
        val lineMeaning = word.getShortMeanLimit().let {
            // Example: a 60-char meaning whose last ';' in its first 45 chars sits at index 30
            // keeps chars 0 to 29, so the ';' itself is dropped. With no ';' in those 45 chars,
            // all 45 are kept.
            if (it.count() > 45) it.take(45).let {
                val tmp = it.lastIndexOf(";")
                if (tmp > -1) it.replaceRange(tmp, it.count(), "")
                else it
            } else it
        }
        // The <br> goes only between entries, so the HTML never starts with a break. An empty word
        // list leaves the text empty, and an empty TextView is still added.
        text += "${if (text.isNotEmpty()) "<br>" else ""}$lineContent: $lineMeaning"
    }
    // Only the view work is moved to the main thread. The tokenizing above runs on whatever
    // dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        viewParent?.addView(TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            setTextIsSelectable(true)
            this.text = StringHelper.formatSpanned(text)
            val paddingTop = resources.getDimension(R.dimen.dp16).toInt()
            // The top padding is fixed at the dp16 dimension, while the sides and bottom use the
            // caller's paddingSize.
            setPadding(paddingSize, paddingTop, paddingSize, paddingSize)
        })
    }
}
