/*
 * Shows a sentence and its tiles to put in order. applyProps renders the sentence with its pinyin
 * as HTML and lets the speaker button read its content. It then hands the two tile rows to
 * showTiles, which reports through onAnswered once a tile is placed.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.belmevex.zendevo.databinding.LayoutPracticeSortTextBinding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.view.custom.TagViewPractice
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper

/** Put the tiles in the order of the sentence shown. */
class TypeSortTextView(context: Context?, attrs: AttributeSet?) : BasePracticeView(context, attrs) {
    private val binding = LayoutPracticeSortTextBinding.inflate(LayoutInflater.from(context), this, true)

    fun applyProps(coroutineHelper: CoroutineHelper?, practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?, onAnswered: (result: Boolean) -> Unit) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        val question = practiceQuestion.textQuestion
        binding.tvQuestion.loadDataWithBaseURL(
            null, StringHelper.createFuriganaText(pref, question?.content, question?.pinyin), "text/html", "UTF-8", null
        )
        // A null question content is spoken as an empty string; without a speakTextHelper the tap
        // does nothing.
        binding.imgSpeaker.setOnClickListener { speakTextHelper?.speakText(question?.content.orEmpty(), null, binding.imgSpeaker) }
        // Each move that leaves the answer row non-empty calls onAnswered(true) again, so a caller
        // sees repeated calls while the user rearranges tiles.
        practiceQuestion.showTiles(binding.flowQuestion as TagViewPractice, binding.flowAnswer as TagViewPractice) { done -> if (done) onAnswered(true) }
    }
}
