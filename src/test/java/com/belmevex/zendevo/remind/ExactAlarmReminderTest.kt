package com.belmevex.zendevo.remind

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.alarm.AlarmHelper
import com.belmevex.zendevo.utils_helper.alarm.VocabularyReceiver
import com.belmevex.zendevo.utils_helper.work_manager.NotificationWorker
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowBuild

/**
 * On a maker's system that stops background work, the settings screen puts the reminder on exact
 * alarms (AlarmHelper.scheduleReminder, called when it stops): the alarm carries a word, its
 * broadcast posts it and sets the next alarm, and a reboot sets it again.
 */
@RunWith(RobolectricTestRunner::class)
class ExactAlarmReminderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun anExactAlarmPostsItsWordAndIsSetAgainAfterAReboot() {
        installEnglishDictionary()
        PrefHelper(app, "PREF_ZENDEVO").apply {
            dBLanguage = "en"
            reminderTimeout = 24
            reminderFolder = arrayOf()
        }
        ShadowBuild.setManufacturer("Xiaomi")
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        assertTrue(NotificationWorker.isExactAlarmEnabled())

        AlarmHelper.scheduleReminder(app)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        val carried = shadowOf(alarm.operation).savedIntent
        assertEquals(VocabularyReceiver::class.java.name, carried.component?.className)
        val word = JsonParser.parseString(carried.getStringExtra("WORD_KEY")).asJsonObject["word"].asString

        // The alarm's time comes: its broadcast posts the word and sets the next alarm.
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).getNotification(1992).bigContentView.apply(app, FrameLayout(app))
        assertTrue(shown.findViewById<TextView>(R.id.tvWord).text.startsWith(word))
        assertTrue(shown.findViewById<TextView>(R.id.tvMean1).text.isNotBlank())
        assertEquals(1, alarms.scheduledAlarms.size)

        // Alarms do not outlive a reboot: the boot broadcast sets the reminder's alarm again.
        app.getSystemService(AlarmManager::class.java).cancel(alarm.operation)
        assertNull(alarms.peekNextScheduledAlarm())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun switchedOffNoAlarmIsSet() {
        PrefHelper(app, "PREF_ZENDEVO").reminderTimeout = 0
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        AlarmHelper.scheduleReminder(app)
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
