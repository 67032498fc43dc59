package com.belmevex.zendevo.remind

import android.app.NotificationManager
import androidx.work.Data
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

        notifications.cancelAll()
        PrefHelper(app, "PREF_ZENDEVO").profile = UserProfile().apply { isSuper = "1" }
        ReminderWorker(app, workerParams(input)).doWork()
        assertNull(manager.getNotification(1111))
    }
}
