/*
 * Shows a picture-choice question. applyProps overrides the base version and calls it first. It
 * then lists the question's answers in a grid through ImagePracticeQuestionAdapter, which is given
 * the onAnswered callback to report the pick.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.belmevex.zendevo.adapter.practice.ImagePracticeQuestionAdapter
import com.belmevex.zendevo.databinding.LayoutPracticeType1Binding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper

/** Pick the picture (with its word) that matches the question's word. */
class TypeImageChosenView(context: Context?, attrs: AttributeSet?) : BasePracticeView(context, attrs) {
    private val binding = LayoutPracticeType1Binding.inflate(LayoutInflater.from(context), this, true)

    override fun applyProps(practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?, onAnswered: (result: Boolean) -> Unit) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        val adapter = ImagePracticeQuestionAdapter(context, practiceQuestion).also { it.onAnswered = onAnswered }
        // Two columns: four answers fill two full rows, and five leave the last row with a single
        // cell.
        binding.rvImage.layoutManager = GridLayoutManager(context, 2)
        binding.rvImage.adapter = adapter
        adapter.replaceData(practiceQuestion.answers)
    }
}
