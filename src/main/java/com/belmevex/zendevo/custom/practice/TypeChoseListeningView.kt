/*
 * Shows a listening question with choices. applyProps binds the base view first, then fills a
 * vertical list with the question's answers through ChoseListenAdapter. The speaker and turtle
 * buttons both call onPlayAudio, so the caller decides how the audio plays.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.adapter.practice.ChoseListenAdapter
import com.belmevex.zendevo.databinding.LayoutChoseListeningViewBinding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper

/** Listen, then pick what was said. */
class TypeChoseListeningView(context: Context?, attrs: AttributeSet?) : BasePracticeView(context, attrs) {
    private val binding = LayoutChoseListeningViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun applyProps(practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?, onPlayAudio: () -> Unit, onAnswered: (result: Boolean) -> Unit) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        // onAnswered goes to the adapter as well as to the base view, so a choice tapped in the
        // list reports through the caller's callback.
        val adapter = ChoseListenAdapter(context, practiceQuestion).also { it.onAnswered = onAnswered }
        binding.rvQuestion.layoutManager = LinearLayoutManager(context)
        binding.rvQuestion.adapter = adapter
        adapter.replaceData(practiceQuestion.answers)
        binding.imgSpeaker.setOnClickListener { onPlayAudio() }
        binding.imgTurtle.setOnClickListener { onPlayAudio() }
    }
}
