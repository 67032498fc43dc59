/*
 * A Robolectric test of the overlay permission flow from MainActivity, with the NewProcess rule
 * applied. The preferences set an open count of 1 and turn the chat head on, and the androidx
 * startup provider is created by hand. The main screen must then show the
 * overlay_permission_content dialog, whose positive button starts
 * ACTION_MANAGE_OVERLAY_PERMISSION. After overlays are allowed and the activity is stopped and
 * restarted, ChatHeadService must be started.
 */
package com.belmevex.zendevo.lookup

import android.Manifest
import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.chat_head.ChatHeadService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** The main screen asks for the overlay permission; once it is allowed, the switched-on bubble shows. */
@RunWith(RobolectricTestRunner::class)
class OverlayFromMainTest {
    @get:Rule
    val newProcess = NewProcess()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theMainScreenAsksForTheOverlayAndTheBubbleShowsWhenTheUserComesBack() {
        installEnglishDictionary()
        val prefs = AppPreferences(app, "PREF_ZENDEVO")
        prefs.language = GlobalHelper.LANGUAGE_ENG
        // These values are written before MainActivity is built, so its start reads them.
        prefs.setAppOpenCount(1)
        prefs.setChatHeadEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Android creates the manifest's providers as the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.belmevex.zendevo.androidx-startup")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()

        // The as? keeps the wait going while the latest dialog is null or is not an AlertDialog.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.overlay_permission_content), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs whatever the click queued on the main looper before the started activity is
        // checked.
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)

        // The user allows it in the system screen and comes back to the app.
        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and stopping, a second of idle time, then restarting and resuming stand for
        // leaving to the system screen and coming back; the service is checked on the way back.
        main.pause().stop()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.restart().resume()
        ShadowLooper.idleMainLooper()
        // With ?., a missing service start fails the assertion against null instead of throwing.
        assertEquals(ChatHeadService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}
