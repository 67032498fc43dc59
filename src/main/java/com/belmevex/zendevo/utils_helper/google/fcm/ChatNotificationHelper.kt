package com.belmevex.zendevo.utils_helper.google.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.belmevex.zendevo.R

/** Chat notifications: one channel; [showError] replaces a chat notification by an error. */
class ChatNotificationHelper private constructor(private val context: Context) {

    fun showError(notificationId: Int, message: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.chat_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_zendevo)
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        manager.notify(notificationId, notification)
    }

    companion object {
        private const val CHANNEL_ID = "chat"

        @Volatile
        private var instance: ChatNotificationHelper? = null

        fun getInstance(context: Context): ChatNotificationHelper =
            instance ?: synchronized(this) {
                instance ?: ChatNotificationHelper(context.applicationContext).also { instance = it }
            }
    }
}
