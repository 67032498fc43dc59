/*
 * Exercises ReminderWorker in two ways. Run directly with a title and message, it posts
 * notification 1111 when no profile is saved, and posts nothing once the saved profile has isSuper
 * set to "1". Scheduled from a promotion, it queues a single unique REMINDER_SALE work and stores
 * the sale's start time.
 */
package com.belmevex.zendevo.remind

import android.app.NotificationManager
import androidx.work.Data
import androidx.work.WorkManager
import com.belmevex.zendevo.api.model.AdsInHouse
import com.google.gson.Gson
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.autosale.ReminderWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sale reminder: a free user is told that the sale starts; a premium user is not. */
@RunWith(RobolectricTestRunner::class)
class SaleReminderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val input = Data.Builder().putString("title", "Sale").putString("message", "50% off today").build()

    @Test
    fun theSaleReminderReachesFreeUsersOnly() {
        val notifications = app.getSystemService(NotificationManager::class.java)
        val manager = shadowOf(notifications)
        ReminderWorker(app, workerParams(input)).doWork()
        val shown = manager.getNotification(1111)
        assertEquals("Sale", shown.extras.getCharSequence("android.title").toString())
        assertEquals("50% off today", shown.extras.getCharSequence("android.text").toString())

        // All notifications are cleared here, so a missing 1111 afterwards can only mean the
        // second run posted nothing.
        notifications.cancelAll()
        PrefHelper(app, "PREF_ZENDEVO").profile = UserProfile().apply { isSuper = "1" }
        ReminderWorker(app, workerParams(input)).doWork()
        assertNull(manager.getNotification(1111))
    }

    @Test
    fun theSaleThatThePromotionAnnouncesIsRemindedOnceAtItsStart() {
        val ads = Gson().fromJson("""{"start_android": 2000, "end_android": 9000, "timeServer": 1000}""", AdsInHouse.Ads::class.java)
        ReminderWorker.schedule(app, ads)
        val queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("REMINDER_SALE").get().single()
        // Scheduling the same promotion again must keep the work already queued: the unique work's
        // single entry keeps the same id.
        ReminderWorker.schedule(app, ads)
        assertEquals(queued.id, WorkManager.getInstance(app).getWorkInfosForUniqueWork("REMINDER_SALE").get().single().id)
        // The stored trigger time is start_android as given, 2000, and is not shifted by
        // timeServer's 1000.
        assertEquals(2000L, PrefHelper(app, "PREF_ZENDEVO").timeTriggerAutoSale)
    }
}
