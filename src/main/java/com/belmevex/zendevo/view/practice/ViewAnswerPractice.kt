/*
 * Constraint layout that inflates the answer layout into itself and exposes its sound button,
 * caution button and four text views. Callers set texts and click handlers on these directly.
 */
package com.belmevex.zendevo.view.practice

import com.belmevex.zendevo.databinding.AnswerPracticeBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

class ViewAnswerPractice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = AnswerPracticeBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Each getter reads through the binding, so every access returns the same inflated child view.
     */
    val btnSpeaker get() = binding.ibSound
    val btnReport get() = binding.ibCaution
    val tvWord get() = binding.tvWord
    val tvPinyin get() = binding.tvPinyin
    val tvMean get() = binding.tvMean
    val tvNote get() = binding.tvNote
}
