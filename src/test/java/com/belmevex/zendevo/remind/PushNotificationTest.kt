/*
 * Feeds push payloads straight into the app's Firebase messaging service and checks the
 * notification it posts. A forum reply opens its post through MainActivity, a shared notebook
 * payload leads to an import offer that adds its words, and a chat message is replied to and liked
 * from the notification's actions. Each test runs under the NewProcess rule with a fresh random
 * device id. push delivers a message and returns the newest notification; tap checks that its
 * content intent targets MainActivity and builds that activity from it.
 */
package com.belmevex.zendevo.remind

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.RemoteInput
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.forum.ForumPostDetailActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.feature.chat.ui.chat.ChatFragment
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils_helper.google.fcm.MyFirebaseMessagingService
import com.belmevex.zendevo.utils_helper.google.fcm.MyNotificationReceiver
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** A push message handed to the app's messaging service: its notification, and what its tap or actions lead to. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    @Before
    fun deviceId() {
        // take(6) of a random UUID gives six hex digits, so each test sees its own ANDROID_ID, for
        // example device3f9a1c.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${UUID.randomUUID().toString().take(6)}")
        installEnglishDictionary()
    }

    /**
     * Builds a RemoteMessage whose data map holds the given pairs and hands it to a service
     * created by Robolectric. The newest notification held by the shadow NotificationManager is
     * returned, so each message must post at least one notification, since last() throws on an
     * empty list.
     */
    private fun push(vararg data: Pair<String, String>): Notification {
        val message = RemoteMessage.Builder("app").apply { data.forEach { addData(it.first, it.second) } }.build()
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
    }

    private fun tap(notification: Notification): MainActivity {
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, opens).setup().get()
    }

    @Test
    fun aForumNoticeOpensItsPost() {
        val post = ServerAccount.call("POST", "api/socials/posts",
            JSONObject().put("title", "Tones").put("body", "Which tone?").put("category", "grammar").put("language", "en"),
            ServerAccount.signInNewUser(app).getString("token"))
        val notice = push("title" to "New reply", "body" to "Someone answered you", "postSlug" to post.getString("slug"), "notiId" to "7", "tab" to "2")
        assertEquals("New reply", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Swiped away, the notice is reported to MyNotificationReceiver.
        assertEquals(MyNotificationReceiver::class.java.name, shadowOf(notice.deleteIntent).savedIntent.component?.className)

        val main = tap(notice)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ForumPostDetailActivity::class.java.name, opened.component?.className)
        assertEquals(post.getString("slug"), opened.getStringExtra(ForumPostDetailActivity.EXTRA_SLUG))
    }

    @Test
    fun aSharedNotebookIsOfferedForImport() {
        HistorySQLiteDatabase.getInstance(app)
        // The mng payload carries a notebook named Greetings with two words. The offer dialog must
        // mention that name, and accepting the offer must leave a Greetings category with two
        // entries.
        val main = tap(push("title" to "A notebook for you", "body" to "Greetings", "mng" to """{"n":"Greetings","a":["你好","谢谢"]}"""))
        // The offer dialog appears some time after MainActivity starts, so the test polls until it
        // is showing.
        ServerAccount.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(offer.findViewById<TextView>(android.R.id.message)!!.text.contains("Greetings"))
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ServerAccount.waitUntil { HistorySQLiteDatabase.getInstance(app).handleCategory.getCategoryByName("Greetings")?.entriesSimpleObjectList?.size == 2 }
        main.finish()
    }

    @Test
    fun aChatMessageIsAnsweredAndLikedFromItsNotification() {
        val me = ServerAccount.signInNewUser(app)
        val email = "f${UUID.randomUUID().toString().take(8)}@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val friend = ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1")).getJSONObject("result")
        val room = ChatFragment.directConversationId(me.getInt("id"), friend.getInt("id"))
        // The friend sends the message. Its result object becomes the push data below, keeping
        // only string and number fields, each turned into text, and dropping nested objects and
        // arrays.
        val sent = ServerAccount.call("POST", "api/chat/messages", JSONObject().put("conversation_id", room).put("type", 1).put("content", "Shall we practise?"), friend.getString("token"))
            .getJSONObject("result")
        // The push carries the server's message.
        val notification = push(*sent.keys().asSequence().filter { sent.get(it) is String || sent.get(it) is Number }.map { it to sent.get(it).toString() }.toList().toTypedArray())
        assertEquals("Shall we practise?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(room, tap.getStringExtra("FCM_CHAT_CONVERSATION_ID"))
        assertEquals(friend.getInt("id"), tap.getIntExtra("FCM_CHAT_RECIPIENT_ID", -1))

        // Destructuring takes the first two actions as reply and like, in that order, and needs at
        // least two actions.
        val (reply, like) = notification.actions
        val typed = Intent()
        // The typed text is stored as a RemoteInput result under chat_noti_text_reply. Sending the
        // reply PendingIntent with this intent fills those extras in, the same way the system does
        // for an inline reply.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("chat_noti_text_reply").build()), typed,
            Bundle().apply { putCharSequence("chat_noti_text_reply", "Yes, now") })
        reply.actionIntent.send(app, 0, typed)
        like.actionIntent.send()
        fun messages() = ServerAccount.call("GET", "api/chat/messages?conversation_id=$room", token = friend.getString("token")).getJSONArray("result")
        // Both actions reach the server some time later, so the room is polled until it holds the
        // original and the reply, with one reaction on the first message.
        ServerAccount.waitUntil { messages().length() == 2 && messages().getJSONObject(0).getJSONObject("reactions").length() == 1 }
        assertEquals("Yes, now", messages().getJSONObject(1).getString("content"))
    }
}
