package com.belmevex.zendevo.utils_helper.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.WorkManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.NotificationWorker
import com.google.gson.Gson
import java.util.Calendar

/**
 * The study reminder on exact alarms: each alarm carries its word to VocabularyReceiver, which
 * posts it and sets the next one. It replaces NotificationWorker's "Remind Work" chain.
 */
object AlarmHelper {

    fun canScheduleAlarm(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.getSystemService(AlarmManager::class.java).canScheduleExactAlarms()

    /** Sets the alarm of the next reminder slot, or cancels it when reminders are off. */
    fun scheduleReminder(context: Context) {
        val preferences = AppPreferences(context, "PREF_ZENDEVO")
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        WorkManager.getInstance(context).cancelUniqueWork("Remind Work")
        val delay = NotificationWorker.nextReminderDelay(context)
        if (delay == null) {
            alarmManager.cancel(reminderIntent(context, null))
            preferences.setEndReminderTime(0L)
            return
        }
        // Without the permission an exact alarm throws: the reminder stays on WorkManager.
        if (!canScheduleAlarm(context)) {
            NotificationWorker.enqueue(context)
            return
        }
        val triggerAt = System.currentTimeMillis() + delay
        val word = NotificationWorker.pickWord(context)
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, reminderIntent(context, word))

        val end = PrefHelper(context, "PREF_ZENDEVO").getReminderTime(false).split(":")
        preferences.setEndReminderTime(Calendar.getInstance().apply {
            timeInMillis = triggerAt
            set(Calendar.HOUR_OF_DAY, end[0].toInt())
            set(Calendar.MINUTE, end[1].toInt())
            set(Calendar.SECOND, 0)
        }.timeInMillis)
    }

    private fun reminderIntent(context: Context, word: Word?): PendingIntent {
        val intent = Intent(context, VocabularyReceiver::class.java).putExtra("WORD_KEY", Gson().toJson(word))
        return PendingIntent.getBroadcast(context, 1992, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
