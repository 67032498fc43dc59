/*
 * Shows a listen-and-order question. The speaker and turtle buttons both call onPlayAudio, and
 * showTiles moves tiles between the question row and the answer row.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.belmevex.zendevo.databinding.LayoutPracticeSortListeningBinding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.view.custom.TagViewPractice

/** Listen, then put the tiles in the order heard. */
class TypeSortListeningView(context: Context?, attrs: AttributeSet?) : BasePracticeView(context, attrs) {
    private val binding = LayoutPracticeSortListeningBinding.inflate(LayoutInflater.from(context), this, true)

    fun applyProps(practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?, onPlayAudio: () -> Unit, onAnswered: (result: Boolean) -> Unit) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        binding.imgSpeaker.setOnClickListener { onPlayAudio() }
        binding.imgTurtle.setOnClickListener { onPlayAudio() }
        // The layout's rows are cast to TagViewPractice for showTiles. onAnswered(true) runs on
        // every move that leaves at least one tile placed, not just once; emptying the answer row
        // sends nothing.
        practiceQuestion.showTiles(binding.flowQuestion as TagViewPractice, binding.flowAnswer as TagViewPractice) { done -> if (done) onAnswered(true) }
    }
}
