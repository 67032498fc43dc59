/*
 * Passes other users' answers to the question view for display. A null list leaves the layout
 * untouched, but an empty list is still passed on.
 */
package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.api.model.HSKUserAnswer
import com.belmevex.zendevo.databinding.FragmentHskQuestionBinding

class OtherUsersAnswerCallback(private val binding: FragmentHskQuestionBinding) : (List<HSKUserAnswer>?) -> Unit {
    override fun invoke(answers: List<HSKUserAnswer>?) {
        answers?.apply { binding.questionHSKView.setupOtherUsersAnswerLayout(this) }
    }
}
