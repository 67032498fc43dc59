package com.belmevex.zendevo.translate

import android.os.Bundle
import android.speech.SpeechRecognizer
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The conversation screen: a spoken Chinese turn is translated and kept as a row. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    @Test
    fun aSpokenTurnIsTranslatedAndKept() {
        installEnglishDictionary()
        val screen = Robolectric.buildActivity(ConversationActivity::class.java).setup().get().binding
        screen.rippleChinese.performClick()
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(
            Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("你好")) })
        waitUntil { (screen.rvConversation.adapter?.itemCount ?: 0) > 0 }
        screen.rvConversation.measure(0, 0)
        screen.rvConversation.layout(0, 0, 1000, 2000)
        val row = screen.rvConversation.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("hello", row.findViewById<TextView>(R.id.tvContentLeft).text.toString())
        assertEquals("你好", row.findViewById<TextView>(R.id.tvMeanLeft).text.toString())
    }
}
