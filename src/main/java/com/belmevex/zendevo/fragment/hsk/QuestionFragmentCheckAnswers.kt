package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.activity.hsk.ExplainExamActivity

/**
 * Returns early when binding or question is null.
 */
internal suspend fun QuestionFragment.checkAnswers() {
    val binding = binding ?: return
    val questions = question ?: return
    val startAudioIfExist = binding.questionHSKView.startAudioIfExist()
    if (!startAudioIfExist) {
        hskMiniAnswerAdapter?.setAlive(true)
        hskMiniAnswerAdapter?.notifyDataSetChanged()
    }
    if (context is ExplainExamActivity) {
        // Fetches saved answers only when the question has no children, no answers, and none are
        // loaded.
        if (questions.children.isNullOrEmpty() && question?.answers.isNullOrEmpty() && hskViewModel?.hskUserAnswerLiveData?.value.isNullOrEmpty()) {
            hskViewModel?.fetchAllHSKUserAnswer(examId, questions.id)
        }
    }
}
