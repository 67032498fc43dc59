package com.belmevex.zendevo.custom.practice

import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.view.custom.TagViewPractice

/**
 * The tiles of a sorting question: a tap on a tile of [from] moves it to [to] (the answer row
 * is [PracticeQuestion.answerList]); [onChange] gets whether any tile has been placed
 * (the other tiles may be distractors, left where they are).
 */
internal fun PracticeQuestion.showTiles(from: TagViewPractice, to: TagViewPractice, onChange: (Boolean) -> Unit) {
    if (questionList.isEmpty() && answerList.isEmpty()) questionList.addAll(itemSorts.shuffled())
    fun render() {
        from.setTagsPractice(questionList.toList())
        to.setTagsPractice(answerList.toList())
        onChange(answerList.isNotEmpty())
    }
    from.setOnTagPositionClickListener { answerList.add(questionList.removeAt(it)); render() }
    to.setOnTagPositionClickListener { questionList.add(answerList.removeAt(it)); render() }
    render()
}
