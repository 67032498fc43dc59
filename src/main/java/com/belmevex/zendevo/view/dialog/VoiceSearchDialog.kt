/*
 * Starts speech recognition as soon as the sheet's view exists. onViewCreated connects the
 * CustomRecognitionListener's callbacks to the prompt text and the ripple, creates the
 * SpeechRecognizer and begins listening. startListening builds the recognizer intent from the
 * current `language`, so switchLanguage sets that field, cancels the running session and starts
 * again. A final result goes to the callback from setOnResult and closes the sheet. onDestroyView
 * destroys the recognizer and clears the binding, so every view callback uses safe calls and does
 * nothing once the view is gone.
 */
package com.belmevex.zendevo.view.dialog

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.R
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.databinding.SpeechBsdfBinding
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

/**
 * Voice search sheet: listens through the system SpeechRecognizer (Chinese, or the app's language
 * after tapping the second flag) and hands the recognised text to [setOnResult], then closes.
 */
class VoiceSearchDialog : BottomSheetDialogFragment() {
    private var binding: SpeechBsdfBinding? = null
    /**
     * Must be set before a result arrives; while it is null, a result only appears in the prompt.
     */
    private var onResult: ((String) -> Unit)? = null
    private var speech: SpeechRecognizer? = null
    /**
     * This tag goes into EXTRA_LANGUAGE and also decides the description label.
     */
    private var language = "zh-CN"

    fun setOnResult(onResult: (text: String) -> Unit) {
        this.onResult = onResult
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SpeechBsdfBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val mListener = CustomRecognitionListener(context)
        mListener.onReadyFoSpeechCallBack = {
            binding?.tvPromptSpeech?.setText(R.string.listening)
            binding?.rippleSpeech?.newRipple()
        }
        mListener.onRms = { binding?.rippleSpeech?.newRipple() }
        // Partial results are requested (EXTRA_PARTIAL_RESULTS), so the prompt shows the text
        // while the user is still speaking.
        mListener.onUpdate = { binding?.tvPromptSpeech?.text = it }
        mListener.onErrorCallBack = {
            binding?.tvPromptSpeech?.setText(R.string.an_error_has_occurred_please_try_again)
        }
        // dismissAllowingStateLoss still closes the sheet if a result arrives after its state was
        // saved.
        mListener.onTextResult = { text ->
            binding?.tvPromptSpeech?.text = text
            onResult?.invoke(text)
            dismissAllowingStateLoss()
        }
        speech = SpeechRecognizer.createSpeechRecognizer(context).apply { setRecognitionListener(mListener) }
        binding?.imgMic?.setOnClickListener {
            // The mic ends capture while listening; otherwise it starts again.
            if (mListener.isListening) speech?.stopListening() else startListening()
        }
        binding?.imgLang1?.setOnClickListener { switchLanguage("zh-CN") }
        binding?.imgLang2?.setOnClickListener {
            // Uses the stored app language, or the device's language code such as "en" when none
            // is stored.
            switchLanguage(AppPreferences(context, "PREF_ZENDEVO").language ?: Locale.getDefault().language)
        }
        startListening()
    }

    private fun switchLanguage(lang: String) {
        language = lang
        // Cancelling first drops the running session, so the restart uses the new language.
        speech?.cancel()
        startListening()
    }

    private fun startListening() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, requireContext().packageName)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        // For "zh-CN", displayLanguage gives the language name in the device locale, for example
        // "Chinese" on an English device.
        binding?.tvDescription?.text = Locale.forLanguageTag(language).displayLanguage
        speech?.startListening(intent)
    }

    override fun onDestroyView() {
        // Destroying and nulling the recognizer here means a late tap or callback has no
        // recognizer to act on.
        speech?.destroy()
        speech = null
        binding = null
        super.onDestroyView()
    }
}
