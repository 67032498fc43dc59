package com.belmevex.zendevo.utils_helper.work_manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belmevex.zendevo.utils.SpeakTextHelper

/** The reminder notification's speaker button: reads the word ("word" extra) aloud in Chinese. */
class PlayAudioReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val word = intent?.getStringExtra("word")
        if (word.isNullOrEmpty()) return
        // One reader for the app: the receiver is gone before the voice has finished.
        val helper = speaker ?: SpeakTextHelper(context.applicationContext).also { speaker = it }
        helper.speakText(word, null, null, "zh")
    }

    companion object {
        private var speaker: SpeakTextHelper? = null
    }
}
