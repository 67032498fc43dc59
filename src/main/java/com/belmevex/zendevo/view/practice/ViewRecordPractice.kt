/*
 * Constraint layout for the recording step. It exposes its title, microphone image, ripple view
 * and done label so callers can wire up the recording interaction, and setContinueText only sets
 * the done label's text.
 */
package com.belmevex.zendevo.view.practice

import com.belmevex.zendevo.databinding.RecordPracticeBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

class ViewRecordPractice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = RecordPracticeBinding.inflate(LayoutInflater.from(context), this, true)
    val tvTitle get() = binding.tvTitle
    val btnRecord get() = binding.imgMic
    val rippleView get() = binding.viewRipple
    val tvContinue get() = binding.tvRecordDone

    fun setContinueText(text: String) {
        tvContinue.text = text
    }
}
