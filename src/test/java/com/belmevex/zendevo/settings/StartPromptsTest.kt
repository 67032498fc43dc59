/*
 * Robolectric tests of the prompts MainActivity shows as it opens, and of the quick setup dialog.
 * promptAfter seeds the stored open count and starts MainActivity. It then waits until the count
 * has risen by one before reading the latest alert's title. The quick setup test shows the dialog
 * on a plain AppCompatActivity with the app theme and taps two options. It saves a render, checks
 * the stored display modes and checks that OK closes the dialog.
 */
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
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.utils.app.PrefHelper
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartPromptsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the app with [opens] earlier opens counted and returns the title of the prompt it shows. */
    private fun promptAfter(opens: Int): String? {
        val prefs = AppPreferences(app, "PREF_ZENDEVO")
        prefs.setAppOpenCount(opens)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Polls for up to 20 s of wall-clock time. Sleeping 50 ms lets work on other threads go
        // on, and idling runs what they post to the main thread; the loop ends once the stored
        // count moves.
        val end = System.currentTimeMillis() + 20_000
        while (prefs.getAppOpenCount() == opens && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // Exactly one open is counted: for opens = 5 the stored count must read 6.
        assertEquals(opens + 1, prefs.getAppOpenCount())
        // Returns null when no dialog was shown or when it is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
    }

    @Test
    fun theFifthOpenAsksForARatingAndTheTenthForAShare() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // Both calls share one preference store. The second call sets the count to 10 itself, so
        // it does not depend on the first call's result.
        assertEquals(app.getString(R.string.rate_app), promptAfter(5))
        assertEquals(app.getString(R.string.support_app), promptAfter(10))
    }

    /** The quick setup's options keep the chosen word and transcription forms; OK closes it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theQuickSetupKeepsTheChosenFormsAndClosesOnOk() {
        // The theme is set on the built activity before setup, so it is in place when the activity
        // is created and when the dialog inflates.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val pref = PrefHelper(activity, "PREF_ZENDEVO")
        // The alert gets the activity and the preference helper that the chosen forms are written
        // to.
        SimpleAlert.showQuickSetupAlert(activity, pref, null, null)
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        tapAtPhoneSize(dialog.findViewById(R.id.tv_trad), root)
        tapAtPhoneSize(dialog.findViewById(R.id.tv_zhuyin), root)
        drawnAtPhoneSize(root, root)
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/quick-setup.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // After tapping tv_trad and tv_zhuyin, the stored word mode reads 0 and the phonetic mode
        // reads 2.
        assertEquals(0, pref.getWordDisplayMode())
        assertEquals(2, pref.getDisplayPhoneticMode())
        assertEquals(app.getString(R.string.ok), dialog.findViewById<android.widget.TextView>(R.id.tv_ok).text.toString())
        tapAtPhoneSize(dialog.findViewById(R.id.tv_ok), root)
        assertFalse(dialog.isShowing)
    }
}
