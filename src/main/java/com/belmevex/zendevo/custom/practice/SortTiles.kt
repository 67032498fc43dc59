package com.belmevex.zendevo.custom.practice

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.practice.PracticeQuestion

/**
 * The tiles of a sorting question: a tap on a tile of [from] moves it to [to] (the answer row
 * is [PracticeQuestion.answerList]); [onChange] gets whether every tile has been placed.
 */
internal fun PracticeQuestion.showTiles(from: ViewGroup, to: ViewGroup, onChange: (Boolean) -> Unit) {
    if (questionList.isEmpty() && answerList.isEmpty()) questionList.addAll(itemSorts.shuffled())
    fun tile(group: ViewGroup, item: PracticeQuestion.ItemSort, onTap: () -> Unit) = group.addView(TextView(group.context).apply {
        text = item.content
        setPadding(24, 12, 24, 12)
        setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
        setBackgroundResource(android.R.drawable.btn_default_small)
        setOnClickListener { onTap() }
    })
    fun render() {
        from.removeAllViews()
        to.removeAllViews()
        questionList.toList().forEach { item -> tile(from, item) { questionList.remove(item); answerList.add(item); render() } }
        answerList.toList().forEach { item -> tile(to, item) { answerList.remove(item); questionList.add(item); render() } }
        onChange(questionList.isEmpty() && answerList.isNotEmpty())
    }
    render()
}
