/*
 * Checks the words tab's speaker buttons against Robolectric's TextToSpeech shadow. The test
 * installs the dictionary, switches to English, searches, and waits until the adapter has an
 * example row. It then reaches into the adapter's SpeakTextHelper for its engine and reports the
 * engine ready by hand. The first speaker tap has to pass through the voice dialog. The second one
 * has to speak straight away, and each spoken text is read back through the shadow's last spoken
 * text.
 */
package com.belmevex.zendevo.dictionary

import android.speech.tts.TextToSpeech
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** The words tab reads a word and an example sentence aloud with the system voice (the device's Chinese text-to-speech). */
@RunWith(RobolectricTestRunner::class)
class ListeningTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun aWordAndItsExampleSentenceAreReadAloud() {
        // Makes the shadow engine report Simplified Chinese as available before any screen asks.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.search("你好")
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        // The search result rows arrive asynchronously. Example rows are the last thing this test
        // needs, so the wait is for one of them.
        waitUntil(30_000) {
            (words.recycler_view?.adapter as? TuVungAdapter)?.dataList.orEmpty().any { it.type == TuVungAdapter.TYPE_EXAMPLE }
        }
        val adapter = words.recycler_view!!.adapter as TuVungAdapter
        // The list is given a fixed 1080×4000 px size so that holders get bound and their views
        // get nonzero widths.
        val list = words.recycler_view!!.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        // Scrolls to the first row of the given type and lays the list out again, because
        // findViewHolderForAdapterPosition is null for a row that has not been laid out. The !!
        // fails in that case.
        fun row(type: Int): View {
            val position = adapter.dataList.indexOfFirst { it.type == type }
            list.scrollToPosition(position)
            list.layout(0, 0, 1080, 4000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // The words tab's voice: the system engine reports ready (Robolectric's engine never calls back by itself).
        val engine = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts").apply { isAccessible = true }
            .get(adapter.speakTextHelper) as TextToSpeech)
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Null until the engine has spoken something. After that it is the most recent text only.
        fun spoken() = engine.lastSpokenText

        // A new user has no voice yet: the speaker first offers the voices; the system one reads the word.
        row(TuVungAdapter.TYPE_LABEL).findViewById<View>(R.id.iv_speak_dt).apply { assertTrue(width > 0) }.performClick()
        // The voices can be seen and tapped.
        waitUntil { (ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_robot)?.width ?: 0) > 0 }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_robot).performClick()
        waitUntil { spoken() != null }
        assertEquals("你好", spoken())
        // The voice is chosen now, so the example's speaker is expected to read straight away,
        // without the dialog.
        ShadowDialog.getLatestDialog().dismiss()

        // The expected sentence is the content of the first example row, the same row that row()
        // scrolls to.
        val sentence = adapter.dataList.first { it.type == TuVungAdapter.TYPE_EXAMPLE }.data as Example
        row(TuVungAdapter.TYPE_EXAMPLE).findViewById<View>(R.id.iv_speak).apply { assertTrue(width > 0) }.performClick()
        // Waits for the last spoken text to change from the word to the sentence.
        waitUntil { spoken() == sentence.content }
        assertEquals(sentence.content, spoken())
    }
}
