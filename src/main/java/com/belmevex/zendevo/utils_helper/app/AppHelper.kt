package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.widget.ImageView
import com.belmevex.zendevo.utils.SpeakTextHelper

/** The newer screens' speech helper: one per screen, released with it. */
class AppHelper private constructor(context: Context) {
    private val speakTextHelper = SpeakTextHelper(context)

    fun speak(text: String, icon: ImageView?) = speakTextHelper.speakText(text, null, icon)

    fun release() = speakTextHelper.shutdown()

    companion object {
        fun getInstance(context: Context): AppHelper = AppHelper(context)
    }
}
