/*
 * Posts a single reminder notification that opens the home screen when tapped. createNotification
 * first registers the channel, which Android 8.0 and later need before posting. It then wraps a
 * task-clearing launch of MainActivity in a PendingIntent and posts under a fixed ID.
 */
package com.belmevex.zendevo.utils.autosale

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity

class NotificationHelper(val context: Context) {
    private val CHANNEL_ID = "reminder_start_sale"
    /**
     * With a fixed ID, each call replaces a notification still showing from an earlier call
     * instead of stacking another.
     */
    private val NOTIFICATION_ID = 1111

    fun createNotification(title: String, message: String) {
        createNotificationChannel()
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK starts MainActivity as the root of a fresh task, discarding
            // screens already open in it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls;
        // FLAG_IMMUTABLE exists from API 23, so older versions get only the update flag.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        val notification: Notification = builder.build()
        val notificationCompat = NotificationManagerCompat.from(context)
        notificationCompat.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Runs before every post; registering an existing channel ID again does not create a duplicate
     * channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = CHANNEL_ID
            val descriptionText = "Notification to reminder sale off start"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
