/*
 * Starts the question's audio, or if none starts, activates and refreshes the mini answer list. On
 * the explanation screen it also loads saved user answers when none are available.
 */
package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity

internal suspend fun QuestionFragment.checkAnswers() {
    val binding = binding ?: return
    val questions = question ?: return
    val startAudioIfExist = binding.questionHSKView.startAudioIfExist()
    if (!startAudioIfExist) {
        hskMiniAnswerAdapter?.isAlive = true
        hskMiniAnswerAdapter?.notifyDataSetChanged()
    }
    if (context is ExplainHSKExamActivity) {
        // All three empty checks must pass, so answers already loaded are not fetched again on
        // later calls.
        if (questions.children.isNullOrEmpty() && question?.answers.isNullOrEmpty() && hskViewModel?.getHskUserAnswerLiveData()?.value.isNullOrEmpty()) {
            hskViewModel?.fetchAllHSKUserAnswer(examId, questions.id)
        }
    }
}
