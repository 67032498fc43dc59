/*
 * On boot completion, restores the reminder alarm unless the stored reminder end time has already
 * passed. In that case, the end time is reset to 0 and nothing is scheduled.
 */
package com.belmevex.zendevo.utils_helper.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belmevex.zendevo.utils_helper.app.AppPreferences

class VocabularyReboot : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            val preferences = AppPreferences(context, "PREF_ZENDEVO")
            val isEndReminder = preferences.getEndReminderTime() < System.currentTimeMillis()
            if (isEndReminder) {
                preferences.setEndReminderTime(0L)
                return
            }
            // Any nonzero mode means reminders are on. An alarm is scheduled only if AlarmHelper
            // also reports that scheduling is allowed.
            val remindMode = preferences.getReminderMode() != 0

            val hasAlarm = AlarmHelper.canScheduleAlarm(context)
            if (remindMode && hasAlarm) {
                AlarmHelper.scheduleReminder(context)
            }
        }
    }
}
