package com.belmevex.zendevo.settings

import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartPromptsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the app with [opens] earlier opens counted and returns the title of the prompt it shows. */
    private fun promptAfter(opens: Int): String? {
        val prefs = AppPreferences(app, "PREF_ZENDEVO")
        prefs.setAppOpenCount(opens)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 20_000
        while (prefs.getAppOpenCount() == opens && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(opens + 1, prefs.getAppOpenCount())
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
    }

    @Test
    fun theFifthOpenAsksForARatingAndTheTenthForAShare() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        assertEquals(app.getString(R.string.rate_app), promptAfter(5))
        assertEquals(app.getString(R.string.support_app), promptAfter(10))
    }
}
