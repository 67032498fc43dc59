package com.belmevex.zendevo.settings

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.fragment.dialog.FontSizeDF
import com.belmevex.zendevo.utils.app.PrefHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FontSizeTest {
    @Test
    fun aChosenFontSizeIsKeptAndTheAppRestartsOnIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val sheet = FontSizeDF()
        sheet.show(activity.supportFragmentManager, "font")
        ShadowLooper.idleMainLooper()
        val root = sheet.requireView()
        root.findViewById<SeekBar>(R.id.seekFontSize).progress = 12
        root.findViewById<View>(R.id.tvAccept).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(12, PrefHelper(activity, "PREF_ZENDEVO").fontSize)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
