/*
 * Adapts Android's RecognitionListener to lambda callbacks that callers assign, and tracks whether
 * speech is in progress. Final results pass on the first candidate and partial results the last
 * entry. When isConverter is set, text containing Chinese is converted to traditional characters
 * if the stored word display mode is the traditional one.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.app.GlobalHelper

class CustomRecognitionListener(
    private val context: Context,
    private val isConverter: Boolean = true,
) : RecognitionListener {
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Set true on ready and on beginning of speech. Cleared at end of speech or on error.
     */
    var isListening = false
    var onTextResult: (String) -> Unit = {}
    var onErrorCallBack: (Int) -> Unit = {}
    var onRms: () -> Unit = {}
    var onUpdate: (String) -> Unit = {}
    var onReadyFoSpeechCallBack: () -> Unit = {}

    override fun onReadyForSpeech(params: Bundle?) {
        isListening = true
        onReadyFoSpeechCallBack()
    }

    override fun onBeginningOfSpeech() {
        isListening = true
    }

    override fun onRmsChanged(rmsdB: Float) {
        // Levels below 2 dB are ignored, so onRms fires only for louder input.
        if (rmsdB >= 2) {
            onRms()
        }
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
        isListening = false
    }

    override fun onError(error: Int) {
        // The callback runs before isListening is cleared, so it still sees true.
        onErrorCallBack(error)
        isListening = false
    }

    override fun onResults(results: Bundle?) {
        // Takes the top-ranked candidate. A missing bundle or list yields the fallback message
        // instead.
        var result = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.get(0) ?: "Sorry!! No result!"
        // The display-mode preference is read on every result, so a change applies to the next one
        // without recreating the listener.
        if (isConverter && StringHelper.containChinese(result)) {
            if (pref.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) {
                result = StringHelper.convertChineseTraditional(
                    context,
                    result
                )
            }
        }
        onTextResult(result)
    }

    override fun onPartialResults(partialResults: Bundle?) {
        partialResults?.let {
            val result = it.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            result?.let { text ->
                var newRs = text[text.size - 1]
                if (isConverter && StringHelper.containChinese(newRs)) {
                    if (pref.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) {
                        newRs = StringHelper.convertChineseTraditional(
                            context,
                            newRs
                        )
                    }
                }
                onUpdate(newRs)
            }
        }
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

    companion object {
        private const val TAG = "RecognitionListener"
    }
}
