/*
 * Stores a typed sub-answer and moves focus through the question's sub-items. After saving into
 * the focused child, it advances to the next item and, past the end, falls back to an unanswered
 * one. When no valid index is left, it hands over to the next question.
 */
package com.belmevex.zendevo.fragment.hsk

import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.api.hsk.model.HSKExam

class MiniAnswerInputCallback(
    private val isExplain: Boolean,
    private val fragment: QuestionFragment,
    private val question: HSKExam.Questions,
    private val recyclerView: RecyclerView
) : (Boolean, String) -> Unit {
  override fun invoke(isActive: Boolean, answer: String) {
    // In explanation mode input is ignored, so no answer is stored and focus does not move.
    if (isExplain) return
    fragment.hskMiniAnswerAdapter?.let {
      var position = it.positionFocus + 1
      question.children[it.positionFocus].userAnswer = answer
      fragment.hskMiniAnswerAdapter?.getListData()?.let {
        // Example: with three items and focus on index 2, position 3 is out of range, so
        // findMissingAnswer picks the target. A null or out-of-range result then triggers the
        // next-question callback.
        if (position !in it.indices) {
          position = fragment.hskMiniAnswerAdapter?.findMissingAnswer() ?: -1
        }
        fragment.hskMiniAnswerAdapter?.getListData()?.let {
          if (position in it.indices) {
            fragment.hskMiniAnswerAdapter?.positionFocus = position
            recyclerView.smoothScrollToPosition(position)
          } else fragment.onNextQuestionCallback?.invoke()
          // Rebinds every row after the answer and focus change.
          fragment.hskMiniAnswerAdapter?.notifyDataSetChanged()
        }
      }
    }
  }
}
