package com.belmevex.zendevo.custom

import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer

/**
 * Speech-recognizer listener that hands partial text, the final text, the sound level, readiness
 * and errors to the callbacks set on it. isListening is true from ready-for-speech until the
 * speech ends, fails or yields its result.
 */
class CustomRecognitionListener(private val context: Context) : RecognitionListener {
    var isListening = false
        private set
    private var onUpdate: ((String) -> Unit)? = null
    private var onRms: ((Float) -> Unit)? = null
    private var onError: ((Int) -> Unit)? = null
    private var onTextResult: ((String) -> Unit)? = null
    private var onReadyForSpeech: (() -> Unit)? = null

    fun setOnUpdate(callback: (String) -> Unit) {
        onUpdate = callback
    }

    fun setOnRms(callback: (Float) -> Unit) {
        onRms = callback
    }

    fun setOnErrorCallBack(callback: (Int) -> Unit) {
        onError = callback
    }

    fun setOnTextResult(callback: (String) -> Unit) {
        onTextResult = callback
    }

    fun setOnReadyFoSpeechCallBack(callback: () -> Unit) {
        onReadyForSpeech = callback
    }

    override fun onReadyForSpeech(params: Bundle?) {
        isListening = true
        onReadyForSpeech?.invoke()
    }

    override fun onBeginningOfSpeech() {}

    override fun onRmsChanged(rmsdB: Float) {
        onRms?.invoke(rmsdB)
    }

    override fun onBufferReceived(buffer: ByteArray?) {}

    override fun onEndOfSpeech() {
        isListening = false
    }

    override fun onError(error: Int) {
        isListening = false
        onError?.invoke(error)
    }

    override fun onResults(results: Bundle?) {
        isListening = false
        val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        onTextResult?.invoke(text)
    }

    override fun onPartialResults(partialResults: Bundle?) {
        val text = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        onUpdate?.invoke(text)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {}
}
