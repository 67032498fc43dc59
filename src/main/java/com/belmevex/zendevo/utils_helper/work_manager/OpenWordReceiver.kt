/*
 * Handles a tap on the study reminder. It opens MainActivity in a fresh task with the tapped word
 * as an extra, then cancels the reminder by the id 1992 shared with NotificationWorker.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.belmevex.zendevo.activity.home.MainActivity

class OpenWordReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return

        val word = if (intent != null && intent.extras != null) intent.extras?.getString("word") else null
        // A missing or empty word leaves the notification in place and opens nothing.
        if (word.isNullOrEmpty()) return

        val activity = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("word", word)
        }

        // A failure to start the activity is swallowed, so the notification is still cancelled.
        try {
            context.startActivity(activity)
        } catch (_: RuntimeException) {}

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.cancel(1992)
    }
}
