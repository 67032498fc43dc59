package com.belmevex.zendevo.remind

import android.app.NotificationManager
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.google.fcm.MyNotificationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message shown by the app: its tap opens MainActivity with the message's extras. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @Test
    fun aPushNotificationOpensItsPostInMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        MyNotificationManager.getInstance(app)
            .displayNotification("New reply", "Someone answered you", "学生", null, "my-post", "7", null, 2)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New reply", shown.extras.getCharSequence("android.title").toString())
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals("my-post", opens.getStringExtra("FCM_POST_SLUG"))
        assertEquals(2, opens.getIntExtra("FCM_TAB", 0))
    }
}
