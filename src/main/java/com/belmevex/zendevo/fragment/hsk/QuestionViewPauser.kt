/*
 * A callable that pauses the question view, passing false to its pauseView.
 */
package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.databinding.FragmentHskQuestionBinding

class QuestionViewPauser(private val binding: FragmentHskQuestionBinding): () -> Unit {
    override fun invoke() {
        binding.questionHSKView.pauseView(false)
    }
}
