/*
 * Checks the chat feature end to end against the server that ServerAccount reaches. The cases are:
 * the chatbot answering and its conversation cached locally, a refused message kept pending and
 * sent when the chat opens again, a reply typed in a notification, and a notification tap opening
 * a conversation on the main screen. Each test signs in a fresh user and opens a ChatFragment,
 * either on a bare AppCompatActivity or through MainActivity. It types through the input bar, then
 * polls the adapter's items or the server's message list until the expected state appears.
 */
package com.belmevex.zendevo.feature.chat

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.RemoteInput
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.core.base.widget.ChatInputBarView
import com.belmevex.zendevo.feature.chat.data.service.local.database.ChatCacheDatabase
import com.belmevex.zendevo.feature.chat.ui.chat.ChatFragment
import com.belmevex.zendevo.feature.chat.ui.chat.ChatMessageAdapter
import com.belmevex.zendevo.feature.chat.ui.chatbot.ChatbotFragment
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // The random six-character suffix from a UUID gives each test's device its own id.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    /**
     * This is a getter, so each use reads the application that Robolectric creates anew for the
     * running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun open(fragment: ChatFragment): ChatFragment {
        // The theme is set before setup(), so it is already in place when the fragment's views are
        // inflated.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow adds the fragment at once, so its view exists before the test types into it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * These are the adapter's items as the screen holds them, pending messages included.
     */
    private fun ChatFragment.messages() =
        (requireView().findViewById<RecyclerView>(R.id.rvChatMessages).adapter as ChatMessageAdapter).items

    private fun ChatFragment.send(text: String) {
        val bar = requireView().findViewById<ChatInputBarView>(R.id.chatInputBar)
        bar.edtMessage.setText(text)
        bar.ibSend.performClick()
    }

    @Test
    fun theChatbotAnswersFromTheDictionaryAndTheConversationIsCached() {
        // The user's id names the cached bot conversation, as "bot_" followed by the id.
        val me = ServerAccount.signInNewUser(context).getInt("id")
        val chat = open(ChatbotFragment.newInstance())
        chat.send("你好")
        // The two messages are the text that was sent and the bot's answer.
        ServerAccount.waitUntil { chat.messages().size == 2 }
        assertEquals("你好", chat.messages()[0].content)
        assertTrue(chat.messages()[1].content.contains("hello"))
        // runBlocking is used because the DAO call suspends; the cache for this user must hold
        // both messages.
        val cached = runBlocking { ChatCacheDatabase.getInstance(context).messageDao().getMessages("bot_$me") }
        assertEquals(2, cached.size)
    }

    @Test
    fun aMessageTheServerRefusesWaitsAsPendingAndIsSentWhenTheChatOpensAgain() {
        val profile = ServerAccount.signInNewUser(context)
        val token = profile.getString("token")
        val prefs = context.getSharedPreferences("PREF_ZENDEVO", 0)
        // The saved profile's token is swapped for "expired" so that the send is refused; the real
        // token is kept, both to restore the profile and to query the server.
        prefs.edit().putString("USER_PROFILE", JSONObject(profile.toString()).put("token", "expired").toString()).commit()
        val chat = open(ChatFragment.newInstance(42, "Friend", ""))
        chat.send("hi there")
        ServerAccount.waitUntil { chat.messages().any { it.pending && it.content == "hi there" } }

        // The real profile is restored before the chat opens again.
        prefs.edit().putString("USER_PROFILE", profile.toString()).commit()
        val again = open(ChatFragment.newInstance(42, "Friend", ""))
        // singleOrNull requires exactly one message, sent and no longer pending, not a sent copy
        // next to the pending one.
        ServerAccount.waitUntil { again.messages().singleOrNull()?.pending == false }
        val room = ChatFragment.directConversationId(profile.getInt("id"), 42)
        val onServer = ServerAccount.call("GET", "api/chat/messages?conversation_id=$room", token = token)
        assertEquals("hi there", onServer.getJSONArray("result").getJSONObject(0).getString("content"))
    }

    @Test
    fun aReplyFromTheNotificationReachesTheConversation() {
        val profile = ServerAccount.signInNewUser(context)
        // The intent is built the way the notification's reply action sends it, with the
        // conversation id and notification id extras.
        val intent = Intent("com.belmevex.zendevo.action.CHAT_NOTI_REPLY")
            .putExtra("chat_noti_conversation_id", "room7")
            .putExtra("chat_noti_id", 5)
        // The reply goes in as RemoteInput results under the key the receiver reads. It has spaces
        // around it, and the server must receive it trimmed.
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder("chat_noti_text_reply").build()), intent,
            Bundle().apply { putCharSequence("chat_noti_text_reply", " on my way ") }
        )
        // setPackage makes the broadcast explicit, so it is delivered to this app's own receiver.
        context.sendBroadcast(intent.setPackage(context.packageName))
        ServerAccount.waitUntil {
            ServerAccount.call("GET", "api/chat/messages?conversation_id=room7", token = profile.getString("token"))
                .getJSONArray("result").length() == 1
        }
        val sent = ServerAccount.call("GET", "api/chat/messages?conversation_id=room7", token = profile.getString("token"))
        assertEquals("on my way", sent.getJSONArray("result").getJSONObject(0).getString("content"))
    }

    @Test
    fun aChatNotificationOpensItsConversationOnTheMainScreenWithTheServersMessages() {
        val me = ServerAccount.signInNewUser(context)
        // A random email gives every run a new friend account.
        val email = "f${java.util.UUID.randomUUID().toString().take(8)}@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val friend = ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result")
        val room = ChatFragment.directConversationId(me.getInt("id"), friend.getInt("id"))
        // The friend writes first, so the conversation already has a message on the server before
        // the tap opens it.
        ServerAccount.call("POST", "api/chat/messages", JSONObject().put("conversation_id", room).put("type", 1).put("content", "Shall we practise?"), friend.getString("token"))

        // The chat notification's tap: the main screen with the conversation's extras.
        val tap = Intent(context, MainActivity::class.java)
            .putExtra("FCM_CHAT_CONVERSATION_ID", room).putExtra("FCM_CHAT_TITLE", "Friend")
            .putExtra("FCM_CHAT_RECIPIENT_ID", friend.getInt("id"))
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // The wait ends once a ChatFragment exists and its view has been created.
        ServerAccount.waitUntil { main.supportFragmentManager.fragments.any { it is ChatFragment && it.view != null } }
        val chat = main.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        ServerAccount.waitUntil { chat.messages().any { it.content == "Shall we practise?" } }

        chat.send("Yes, now")
        // Two messages must be on the server: the friend's and the reply just sent.
        ServerAccount.waitUntil {
            ServerAccount.call("GET", "api/chat/messages?conversation_id=$room", token = friend.getString("token"))
                .getJSONArray("result").length() == 2
        }
    }
}
