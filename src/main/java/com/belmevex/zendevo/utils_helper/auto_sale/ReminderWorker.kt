/*
 * Shows a notification from the "title" and "message" input strings when the stored settings allow
 * it, and always reports success, so the work is not retried.
 */
package com.belmevex.zendevo.utils_helper.auto_sale

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import notification.NotificationHelper

internal class ReminderWorker(
    val context: Context,
    private val params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        val prefs =
            AppPreferences(context, "PREF_ZENDEVO").getPrefSettings()
        // Missing settings count as notifications enabled, so a null result still shows the
        // notification.
        if (prefs == null || prefs.isNotificationsDisabled().not()) {
            NotificationHelper(context).show(
                "${inputData.getString("title")}",
                "${inputData.getString("message")}"
            )
        }
        return Result.success()
    }
}
