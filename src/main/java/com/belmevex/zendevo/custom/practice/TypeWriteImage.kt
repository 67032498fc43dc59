/*
 * Shows a picture and a text field for what it shows. Glide loads the question image, the
 * question's content becomes the field's hint, and each edit is stored in userAnswer.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import com.belmevex.zendevo.databinding.LayoutPracticeWriteImageBinding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.bumptech.glide.Glide

/** Write what the picture shows. */
class TypeWriteImage(context: Context?, attrs: AttributeSet?) : BasePracticeView(context, attrs) {
    private val binding = LayoutPracticeWriteImageBinding.inflate(LayoutInflater.from(context), this, true)

    override fun applyProps(practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?, onAnswered: (result: Boolean) -> Unit) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        Glide.with(binding.imgQuestion).load(practiceQuestion.image).into(binding.imgQuestion)
        // The question's content is shown as the hint; a null content leaves the field without
        // one.
        binding.edtAnswer.hint = practiceQuestion.textQuestion?.content
        binding.edtAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The text is stored on every change, even when blank, so clearing the field
                // empties userAnswer.
                practiceQuestion.userAnswer = s?.toString().orEmpty()
                // Only non-blank text reports: typing "a b" calls onAnswered(true) on each
                // keystroke, while spaces alone call nothing.
                if (practiceQuestion.userAnswer.isNotBlank()) onAnswered(true)
            }
        })
    }
}
