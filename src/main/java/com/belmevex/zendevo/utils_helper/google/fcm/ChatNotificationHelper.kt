/*
 * Turns chat pushes into notifications and replaces them with error notices. showMessage reads the
 * server's message map and posts one notification under the hash of the conversation id. Tapping
 * it opens MainActivity with the conversation in its extras. Its reply and like buttons send
 * broadcasts to ChatNotificationActionReceiver. showError posts a text-only notice under an id the
 * caller gives. Both go through manager(), which creates the channel before every notify. One
 * instance is kept per process, built on the application context.
 */
package com.belmevex.zendevo.utils_helper.google.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity

/**
 * Chat notifications: one channel; [showMessage] shows a pushed message with its reply and like
 * actions (ChatNotificationActionReceiver), [showError] replaces a chat notification by an error.
 */
class ChatNotificationHelper private constructor(private val context: Context) {

    /**
     * [data] is the server's message: id, conversation_id, type, sender_id, sender_name, content,
     * and the sender's avatar, is_premium, premium_expired and ai_expired where sent. One
     * notification a conversation; its tap opens the conversation on the main screen.
     */
    fun showMessage(data: Map<String, String>) {
        // A message without a conversation id is dropped silently, since every id and intent below
        // is derived from it.
        val conversationId = data["conversation_id"] ?: return
        // This hash is both the notification id and the request code of all three pending intents.
        // A later message of the same conversation therefore replaces the shown notification, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        val notificationId = conversationId.hashCode()
        // A missing or non-numeric type falls back to 1; "abc" gives 1, "2" gives 2.
        val type = data["type"]?.toIntOrNull() ?: 1
        // A missing id becomes "" and is still passed on as the last message id.
        val messageId = data["id"].orEmpty()
        // A missing or non-numeric sender id becomes -1 in the extras below.
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("FCM_CHAT_CONVERSATION_ID", conversationId)
            .putExtra("FCM_CHAT_CONVERSATION_TYPE", type)
            .putExtra("FCM_CHAT_TITLE", data["sender_name"].orEmpty())
            .putExtra("FCM_CHAT_AVATAR", data["avatar"].orEmpty())
            .putExtra("FCM_CHAT_RECIPIENT_ID", data["sender_id"]?.toIntOrNull() ?: -1)
            .putExtra("FCM_CHAT_LAST_MESSAGE_ID", messageId)
        // The premium and expiry values are added only when present and numeric, so a malformed
        // value leaves its extra out instead of storing a default.
        data["is_premium"]?.toIntOrNull()?.let { open.putExtra("FCM_CHAT_SENDER_IS_PREMIUM", it) }
        data["premium_expired"]?.toLongOrNull()?.let { open.putExtra("FCM_CHAT_SENDER_PREMIUM_EXPIRED", it) }
        data["ai_expired"]?.toLongOrNull()?.let { open.putExtra("FCM_CHAT_SENDER_AI_EXPIRED", it) }

        // The reply's text is added to the broadcast by the system, so its pending intent is mutable.
        fun answer(action: String) = PendingIntent.getBroadcast(
            context, notificationId,
            Intent(context, ChatNotificationActionReceiver::class.java)
                .setAction("com.belmevex.zendevo.action.$action")
                .putExtra("chat_noti_conversation_id", conversationId)
                .putExtra("chat_noti_conversation_type", type)
                .putExtra("chat_noti_id", notificationId)
                .putExtra("chat_noti_message_id", messageId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        // Reply and like share one request code, but their intents differ in action, so the system
        // keeps them as two separate pending intents. The typed text comes back under the remote
        // input key "chat_noti_text_reply".
        val reply = NotificationCompat.Action.Builder(R.drawable.ic_send_gray, context.getString(R.string.chat_noti_reply), answer("CHAT_NOTI_REPLY"))
            .addRemoteInput(RemoteInput.Builder("chat_noti_text_reply").setLabel(context.getString(R.string.chat_noti_reply)).build())
            .build()
        // The like action has no remote input; it differs from reply only in its action name.
        val react = NotificationCompat.Action.Builder(R.drawable.ic_heart, context.getString(R.string.chat_noti_like), answer("CHAT_NOTI_REACT"))
            .build()
        // The tap intent is immutable because nothing is filled into it, unlike the reply
        // broadcast.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_zendevo)
            .setContentTitle(data["sender_name"])
            .setContentText(data["content"])
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(context, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            .addAction(reply)
            .addAction(react)
            .build()
        // Posting under an id that is already shown replaces that notification rather than adding
        // another.
        manager().notify(notificationId, notification)
    }

    /**
     * The notice has no title and no tap intent. Passing a conversation id's hashCode replaces
     * that conversation's chat notification.
     */
    fun showError(notificationId: Int, message: String) {
        val manager = manager()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_zendevo)
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        manager.notify(notificationId, notification)
    }

    /**
     * The channel is created before every notify so it exists on the first post; creating it again
     * with the same id does not add a second channel.
     */
    private fun manager(): NotificationManager {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.chat_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        return manager
    }

    companion object {
        /**
         * Both kinds of notification share this one channel.
         */
        private const val CHANNEL_ID = "chat"

        /**
         * Volatile plus the second null check inside synchronized means only one instance is built
         * when several threads ask at once.
         */
        @Volatile
        private var instance: ChatNotificationHelper? = null

        fun getInstance(context: Context): ChatNotificationHelper =
            instance ?: synchronized(this) {
                // The application context is kept so no Activity is held by the singleton.
                instance ?: ChatNotificationHelper(context.applicationContext).also { instance = it }
            }
    }
}
