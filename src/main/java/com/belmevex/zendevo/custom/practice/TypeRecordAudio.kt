/*
 * Shows a sentence to read aloud and turns the recognised speech into the answer. applyProps
 * renders the sentence with its pinyin as HTML and lets the speaker button read it aloud. It then
 * wires the recognition listener: volume changes draw ripples, and a text result is stored in
 * userAnswer before onAnswered(true) runs. Listening starts only when the voice button is tapped,
 * with a "zh" recognise intent.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.view.LayoutInflater
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.databinding.LayoutPracticeRecordAudioBinding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper

/** Read the sentence aloud; what the recogniser hears is the answer. */
class TypeRecordAudio(context: Context?, attrs: AttributeSet?) : BasePracticeView(context, attrs) {
    private val binding = LayoutPracticeRecordAudioBinding.inflate(LayoutInflater.from(context), this, true)

    fun applyProps(
        coroutineHelper: CoroutineHelper?, practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?,
        speechRecognizer: SpeechRecognizer, customRecognitionListener: CustomRecognitionListener, onAnswered: (result: Boolean) -> Unit
    ) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        val question = practiceQuestion.textQuestion
        // A null base URL loads the HTML from the string alone; a null content or pinyin is passed
        // to createFuriganaText unchanged.
        binding.tvQuestion.loadDataWithBaseURL(
            null, StringHelper.createFuriganaText(pref, question?.content, question?.pinyin), "text/html", "UTF-8", null
        )
        binding.imgSpeaker.setOnClickListener { speakTextHelper?.speakText(question?.content.orEmpty(), null, binding.imgSpeaker) }
        customRecognitionListener.onRms = { binding.rippleView.newRipple() }
        customRecognitionListener.onTextResult = { text ->
            practiceQuestion.userAnswer = text
            onAnswered(true)
        }
        // Both callbacks are set before the listener is registered, so the first result already
        // reaches this question.
        speechRecognizer.setRecognitionListener(customRecognitionListener)
        binding.imgVoice.setOnClickListener {
            speechRecognizer.startListening(BottomSheetHelper.createRecognizeIntent("zh"))
        }
    }
}
