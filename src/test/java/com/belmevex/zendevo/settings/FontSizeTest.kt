/*
 * Runs FontSizeDF on a plain AppCompatActivity themed with AppTheme, on a 360 by 720 dp xxhdpi
 * screen with native graphics, so that drawing and tapping use real sizes. Accept stores the seek
 * bar's value and starts SplashActivity. Cancel closes the dialog and leaves the stored size as it
 * was.
 */
package com.belmevex.zendevo.settings

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.fragment.dialog.FontSizeDF
import com.belmevex.zendevo.utils.app.PrefHelper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FontSizeTest {
    /**
     * Lazy, so each test builds its own activity on first use, inside that test's Robolectric
     * environment.
     */
    private val activity by lazy {
        // setTheme runs on the created activity before setup calls onCreate, so its views inflate
        // with AppTheme.
        Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
    }

    private fun open(): FontSizeDF = FontSizeDF().also {
        it.show(activity.supportFragmentManager, "font")
        // Idling runs the fragment transaction, so requireView and dialog are available to the
        // caller.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aChosenFontSizeIsKeptAndTheAppRestartsOnIt() {
        val sheet = open()
        val root = sheet.requireView()
        root.findViewById<SeekBar>(R.id.seekFontSize).progress = 12
        val window = sheet.dialog!!.window!!.decorView
        // 1080 by 2160 px is the configured 360 by 720 dp at the 3x xxhdpi density.
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)
        drawnAtPhoneSize(window, window)
        window.draw(Canvas(png))
        // Writes the rendered dialog to a PNG under target/. No assertion reads this file.
        File("target/font-size-dialog.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(activity.getString(R.string.ok), root.findViewById<TextView>(R.id.tvAccept).text.toString())
        tapAtPhoneSize(root.findViewById(R.id.tvAccept), window)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The value stored on accept is the seek bar's progress, 12.
        assertEquals(12, PrefHelper(activity, "PREF_ZENDEVO").fontSize)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelClosesTheDialogAndKeepsTheSize() {
        val before = PrefHelper(activity, "PREF_ZENDEVO").fontSize
        val sheet = open()
        val cancel = sheet.requireView().findViewById<TextView>(R.id.tvCancel)
        assertEquals(activity.getString(R.string.cancel), cancel.text.toString())
        // The seek bar is moved before cancelling, so the last assertion shows that a moved value
        // is not stored.
        sheet.requireView().findViewById<SeekBar>(R.id.seekFontSize).progress = 3
        tapAtPhoneSize(cancel, sheet.dialog!!.window!!.decorView)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(sheet.dialog?.isShowing == true)
        assertEquals(before, PrefHelper(activity, "PREF_ZENDEVO").fontSize)
    }
}
