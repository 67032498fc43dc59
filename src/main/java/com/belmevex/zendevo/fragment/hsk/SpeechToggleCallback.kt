/*
 * Toggles speech recognition for the question screen. Without a recognizer on the device it shows
 * a tip and stops. Otherwise it stops listening when the fragment's listener reports it is
 * listening, and starts a zh-CN session when it is not.
 */
package com.belmevex.zendevo.fragment.hsk

import android.content.Context
import android.speech.SpeechRecognizer
import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.BottomSheetHelper

class SpeechToggleCallback(private val fragment: QuestionFragment, private val context: Context) : VoidCallback {
    override fun execute() {
        if (!SpeechRecognizer.isRecognitionAvailable(fragment.requireContext())) {
            Toast.makeText(context, R.string.no_speech_recognition_tip, Toast.LENGTH_SHORT).show()
            return
        }

        val listener = fragment.customRecognitionListener
        // A null listener counts as not listening, so a start is attempted.
        if (listener?.isListening == true) {
            fragment.speechRecognizer?.stopListening()
        } else {
            fragment.speechRecognizer?.startListening(BottomSheetHelper.createRecognizeIntent("zh-CN"))
        }
    }
}
