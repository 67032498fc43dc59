package com.belmevex.zendevo.utils_helper.google.fcm

import com.belmevex.zendevo.google.fcm.MyNotificationManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's push messages. A chat message (the server's message, with "conversation_id") becomes
 * a chat notification; any other is a notice whose data carries the keys that the launcher reads
 * from a push (text, postSlug, notiId, tab) with its title, body and a shared notebook (mng).
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (!data["conversation_id"].isNullOrEmpty()) {
            ChatNotificationHelper.getInstance(this).showMessage(data)
            return
        }
        MyNotificationManager.getInstance(applicationContext).displayNotification(
            data["title"], data["body"], data["text"], data["mng"], data["postSlug"], data["notiId"],
            data["render"], data["tab"]?.toIntOrNull() ?: 0
        )
    }
}
