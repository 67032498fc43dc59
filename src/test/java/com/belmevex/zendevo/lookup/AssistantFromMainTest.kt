/*
 * A Robolectric test of the chatbot opened from MainActivity. The English dictionary is installed,
 * the language is set, notifications are granted and a new user is signed in. The test then clicks
 * the assistant button's container, sends 你好 from the ChatbotFragment's input bar, and expects the
 * second chat message to contain "hello".
 */
package com.belmevex.zendevo.lookup

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.core.base.widget.ChatInputBarView
import com.belmevex.zendevo.feature.chat.ui.chat.ChatMessageAdapter
import com.belmevex.zendevo.feature.chat.ui.chatbot.ChatbotFragment
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's assistant button opens the dictionary bot, which answers a word. */
@RunWith(RobolectricTestRunner::class)
class AssistantFromMainTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // Six characters of a random UUID give each test a fresh id.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theAssistantButtonOpensTheBotWhichAnswersAWord() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ServerAccount.signInNewUser(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.fabChatbotContainer).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is ChatbotFragment && it.view != null } }
        // single() fails if there is no ChatbotFragment or more than one.
        val bot = main.supportFragmentManager.fragments.filterIsInstance<ChatbotFragment>().single().requireView()
        val bar = bot.findViewById<ChatInputBarView>(R.id.chatInputBar)
        bar.edtMessage.setText("你好")
        bar.ibSend.performClick()
        // The lambda reads the adapter's items again at every call, since the list grows as
        // replies arrive.
        val messages = { (bot.findViewById<RecyclerView>(R.id.rvChatMessages).adapter as ChatMessageAdapter).items }
        // Two messages means the one sent plus the bot's reply, which sits at index 1.
        waitUntil { messages().size == 2 }
        assertTrue(messages()[1].content.contains("hello"))
    }
}
