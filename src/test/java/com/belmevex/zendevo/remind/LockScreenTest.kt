package com.belmevex.zendevo.remind

import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import com.belmevex.zendevo.utils_helper.lock_screen.acitivty.LockScreenActivity
import com.belmevex.zendevo.utils_helper.lock_screen.service.LockScreenService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

        // Its settings page (the gear on the word card): "open when the device turns on" switched
        // off, the screen turning on no longer opens it.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java, opened).setup().get()
        // The gear works once the card's words are loaded (the HSK notebooks imported by their service).
        eventually {
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == ImportNotebookService::class.java.name }
                ?.let { Robolectric.buildService(ImportNotebookService::class.java, it).create().startCommand(0, 1) }
            lockScreen.findViewById<View>(R.id.imgSetting).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            lockScreen.findViewById<RecyclerView>(R.id.rvSetting) != null
        }
        val rows = lockScreen.findViewById<RecyclerView>(R.id.rvSetting)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        val autoOpen = rows.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals(app.getString(R.string.auto_open_when_open_device), autoOpen.findViewById<TextView>(R.id.tvTitle).text)
        autoOpen.findViewById<View>(R.id.switchSetting).performClick()
        lockScreen.finish()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(app).nextStartedActivity != null) continue // its phone-state permission request
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
