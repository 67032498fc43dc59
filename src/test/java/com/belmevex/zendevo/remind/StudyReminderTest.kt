package com.belmevex.zendevo.remind

import android.Manifest
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.NotificationWorker
import com.belmevex.zendevo.utils_helper.work_manager.OpenWordReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Reminders switched on in the settings (a word from the search history): the queued reminder,
 * when its time comes, posts the word with its pinyin and meaning and queues the next one; a tap
 * opens the word in MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class StudyReminderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aReminderShowsAWordFromHistoryAndATapOpensIt() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = "en"
        PrefHelper(app, "PREF_ZENDEVO").apply {
            reminderTimeout = 24
            reminderFolder = arrayOf(app.getString(R.string.history))
        }
        val history = HistorySQLiteDatabase.getInstance(app).handleHistory
        // history.db outlives a test in this JVM, and an earlier test's search may still be
        // written after it ends: the history is cleared and refilled until 学生 is its only row.
        eventually {
            val words = history.getHistoryRandom(0)?.map { it.word }
            if (words != listOf("学生")) {
                history.deleteAllHistories()
                Thread.sleep(50)
                history.insertHistory(History("学生", System.currentTimeMillis(), "w"))
                Thread.sleep(50)
            }
            words == listOf("学生")
        }

        NotificationWorker.setupRemindLearningScheduling(app)
        val queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Remind Work").get()
        assertEquals(WorkInfo.State.ENQUEUED, queued.single().state)

        assertEquals(ListenableWorker.Result.success(), NotificationWorker(app, workerParams()).doWork())
        val manager = app.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).getNotification(1992).bigContentView.apply(app, FrameLayout(app))
        assertTrue(shown.findViewById<TextView>(R.id.tvWord).text.startsWith("学生 [xué"))
        assertTrue(shown.findViewById<TextView>(R.id.tvMean1).text.isNotBlank())
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("Remind Work").get()
            .count { it.state == WorkInfo.State.ENQUEUED })

        OpenWordReceiver().onReceive(app, Intent(app, OpenWordReceiver::class.java).putExtra("word", "学生"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals("学生", opened.getStringExtra("word"))
        assertNull(shadowOf(manager).getNotification(1992))
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("学生", main.homeFragment!!.binding!!.searchView.query.toString())
    }

    @Test
    fun aQueuedReminderGoesToTheSystemsJobSchedulerOnAServiceTheAppDeclares() {
        // WorkManager starts anew on this test's app and its job scheduler (its instance outlives a test).
        for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        PrefHelper(app, "PREF_ZENDEVO").reminderTimeout = 24
        NotificationWorker.setupRemindLearningScheduling(app)
        val scheduler = app.getSystemService(JobScheduler::class.java)
        eventually { scheduler.allPendingJobs.isNotEmpty() }
        // What a device's job scheduler asks of the job's service: declared, bound by the system alone.
        val service = app.packageManager.getServiceInfo(scheduler.allPendingJobs.first().service, PackageManager.MATCH_DISABLED_COMPONENTS)
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, service.permission)
        // WorkManager's wake locks, and the network state that its network constraint and NetworkHelper read.
        val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
        assertTrue(asked.containsAll(listOf(Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)))
    }

    @Test
    fun oneReminderADayWhoseTimeHasPassedWaitsForTheNextActiveDay() {
        // Today and the day after tomorrow are active, tomorrow is not; today's 00:00 has passed.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val days = Array(7) { false }
        for (day in listOf(today, (today + 1) % 7 + 1).map { (it + 5) % 7 }) days[day] = true  // index 0 is Monday
        PrefHelper(app, "PREF_ZENDEVO").apply {
            reminderTimeout = 24
            reminderNumber = 1
            setReminderTime("00:00", true)
            setReminderTime("23:59", false)
            reminderDayWeek = days
        }
        assertTrue(NotificationWorker.nextReminderDelay(app)!! > TimeUnit.DAYS.toMillis(1))
    }

    @Test
    fun switchedOffNoReminderIsQueued() {
        PrefHelper(app, "PREF_ZENDEVO").reminderTimeout = 0
        NotificationWorker.setupRemindLearningScheduling(app)
        val queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Remind Work").get()
        assertTrue(queued.none { it.state == WorkInfo.State.ENQUEUED })
    }
}
