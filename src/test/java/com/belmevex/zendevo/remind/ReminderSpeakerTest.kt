/*
 * Calls PlayAudioReceiver's onReceive directly with the word 学生. Through Robolectric's
 * TextToSpeech shadow, it checks that the latest engine spoke that word with Simplified Chinese as
 * its language.
 */
package com.belmevex.zendevo.remind

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.belmevex.zendevo.utils_helper.work_manager.PlayAudioReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** The reminder's speaker button: its broadcast reads the word aloud in Chinese. */
@RunWith(RobolectricTestRunner::class)
class ReminderSpeakerTest {
    @Test
    fun theSpeakerButtonReadsTheWord() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        val app = RuntimeEnvironment.getApplication()
        PlayAudioReceiver().onReceive(app, Intent(app, PlayAudioReceiver::class.java).putExtra("word", "学生"))
        shadowOf(Looper.getMainLooper()).idle()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // If the receiver waits for the engine's init callback before speaking, nothing has been
        // spoken yet. Firing onInit with SUCCESS lets it speak.
        if (tts.lastSpokenText == null) tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("学生", tts.lastSpokenText)
        assertEquals(Locale.SIMPLIFIED_CHINESE, tts.currentLanguage)
    }
}
