package com.belmevex.zendevo.utils_helper.app

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.belmevex.zendevo.utils.SpeakTextHelper

/** The newer screens' speech helper: one per screen, released with it. */
class AppHelper private constructor(context: Context) {
    private val speakTextHelper = SpeakTextHelper(context)

    fun speak(text: String, icon: ImageView?) = speakTextHelper.speakText(text, null, icon)

    fun release() = speakTextHelper.shutdown()

    fun stopSpeaking() = speakTextHelper.stop()

    /** Called each time a text spoken by speak ends. */
    fun setOnSpeakCompleteListener(listener: () -> Unit) = speakTextHelper.setOnCompleteAudioCallback(listener)

    /** Called when a text spoken by speak could not be read. */
    fun setOnSpeakErrorListener(listener: (() -> Unit)?) = speakTextHelper.setOnErrorAudioCallback(listener)

    /** Speaks text in lang (a recording at audioPath when there is one), the icon marked while it speaks. */
    @Suppress("UNUSED_PARAMETER")
    fun speak(text: String, audioPath: String?, icon: ImageView?, lang: String, textView: TextView? = null, activity: Activity? = null) =
        speakTextHelper.speakText(text, audioPath, icon, lang)

    companion object {
        fun getInstance(context: Context): AppHelper = AppHelper(context)
    }
}
