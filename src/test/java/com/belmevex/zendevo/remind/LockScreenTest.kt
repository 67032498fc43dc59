package com.belmevex.zendevo.remind

import android.content.Intent
import android.os.Looper
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.belmevex.zendevo.utils_helper.lock_screen.acitivty.LockScreenActivity
import com.belmevex.zendevo.utils_helper.lock_screen.service.LockScreenService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The lock screen switched on: its service starts, and when the screen turns on the lock screen
 * opens.
 */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    @Test
    fun switchedOnTheLockScreenOpensWhenTheScreenTurnsOn() {
        val app = RuntimeEnvironment.getApplication()
        LockScreenPreferenceHelper(app).lockScreenState = true
        assertEquals(LockScreenService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, opened.component?.className)
    }
}
