/*
 * A callable that starts a new ripple on the binding's rippleSpeech view each time it is invoked.
 */
package com.belmevex.zendevo.fragment.hsk

import com.belmevex.zendevo.databinding.FragmentHskQuestionBinding

class RippleRestarter(private val binding: FragmentHskQuestionBinding): () -> Unit {
    override fun invoke() {
        binding.rippleSpeech.newRipple()
    }
}
