/*
 * Robolectric tests that open MainActivity in a 360x720dp xxhdpi phone configuration, which is
 * 1080x2160 px at that density's factor of three, and check the settings tab's rows and the bottom
 * bar. The settingsTab helper sets up an English dictionary and language, selects the tab, lays
 * the window out and scrolls the settings list until the requested row is bound. Most tests then
 * read views in that row and click them. They idle the main looper so posted work runs, then check
 * the dialog, fragment or started intent that follows. Two tests also save renders as PNG files
 * under target.
 */
package com.belmevex.zendevo.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.graphics.Bitmap
import android.graphics.Canvas
import com.belmevex.zendevo.fragment.dialog.ListAchievementBSDF
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class SettingsTabTest {
    /**
     * A getter, so each read asks Robolectric for the current application instead of keeping one
     * from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The home's settings tab at phone size, scrolled to its row [position]: the tab's fragment and its list. */
    private fun settingsTab(position: Int = 0): Pair<SettingsFragment, RecyclerView> {
        // The dictionary and the English language are both set before the activity is built, so
        // its setup already finds them.
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(4)
        // Idling lets the tab switch's queued work run before the fragments are listed; single()
        // then fails the test unless exactly one SettingsFragment is attached.
        ShadowLooper.idleMainLooper()
        val settings = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val list = settings.requireView().findViewById<RecyclerView>(R.id.rvSettings)
        val root = main.window.decorView
        // Two layout passes at the exact 1080x2160 px size. The first lays the list out and
        // requests the scroll, which only takes effect on the next layout. The second pass then
        // binds the row at position; without it the check below could find no holder.
        repeat(2) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2160)
            ShadowLooper.idleMainLooper()
            if (it == 0) list.scrollToPosition(position)
        }
        // Fails here when the requested row is still unbound, rather than with a null in the
        // caller.
        assertNotNull(list.findViewHolderForAdapterPosition(position))
        return settings to list
    }

    /** A finger on the bottom bar's Review, then Settings, then Dictionary: each reaches its tab (the empty tips cover takes none). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBottomBarTakesAFingerAfterTheReviewAndSettingsTabs() {
        installEnglishDictionary()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<View>(R.id.navigation)
        // Each pair names a bottom-bar item and the file name of the render saved after touching
        // it.
        for ((tab, png) in listOf(R.id.nav_review to "main-review", R.id.nav_settings to "main-settings")) {
            touchAtPhoneSize(bar.findViewById(tab))
            pngAtPhoneSize(main.window.decorView, png)
            ShadowLooper.idleMainLooper() // the tab's opening frames run out, as before a finger's next tap (run between its down and up, they made it a long press)
        }
        // After both touches the settings fragment is the one showing.
        assertFalse(main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().isHidden)
        touchAtPhoneSize(bar.findViewById(R.id.nav_home))
        // A touch on the home item then shows the home fragment; the !! fails the test if
        // MainActivity holds none.
        assertFalse(main.homeFragment!!.isHidden)
    }

    @Test
    fun theSettingsTabOffersPremiumToAFreeUser() {
        val (settings, list) = settingsTab()

        // A free user gets the upgrade row first: its restore line says that the store holds nothing.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // For a free user both labels keep their default strings.
        assertEquals(app.getString(R.string.restore_purchase), row.findViewById<TextView>(R.id.tv_restore).text.toString())
        assertEquals(app.getString(R.string.active_code), row.findViewById<TextView>(R.id.tv_active_code).text.toString())
        row.findViewById<View>(R.id.tv_restore).performClick()
        // One second of looper time lets work posted with a delay run before the dialog is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The cast fails the test if the latest dialog is missing or of another kind.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.cannot_restore), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.dismiss()

        // Its button opens the premium sheet.
        val upgrade = row.findViewById<View>(R.id.btn_upgrade_premium)
        upgrade.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The sheet is looked for among the settings fragment's child fragments, not the
        // activity's.
        assertTrue(settings.childFragmentManager.fragments.any { it is PremiumBSDF })
        // Comparing with true also passes when no profile is stored: opening the sheet grants
        // nothing.
        assertFalse(PrefHelper(app, "PREF_ZENDEVO").profile?.isSuperr == true)
    }

    /** The achievements card's "see more" opens the list of every achievement. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAchievementsCardsSeeMoreOpensTheAchievementsList() {
        // Row 1 is the achievements card, scrolled into view and bound by the helper.
        val (settings, list) = settingsTab(1)
        val root = settings.requireActivity().window.decorView
        val more = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.btn_show_more)
        // Draws the whole window into a 1080x2160 bitmap and saves it as PNG, which is lossless,
        // so the quality argument of 100 has no effect.
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/settings-achievements.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(app.getString(R.string.see_more), more.text.toString())
        tapAtPhoneSize(more, root)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Unlike the premium sheet, the achievements list is attached to the activity's fragment
        // manager.
        assertTrue(settings.requireActivity().supportFragmentManager.fragments.any { it is ListAchievementBSDF })
    }

    @Test
    fun theFeedbackRowSaysThatItWritesAnEmailAndDoes() {
        val (_, list) = settingsTab(3)
        // Row 3 is the feedback row. At density 3 the height bound below is 1 to 300 px, so an
        // empty row or one as tall as the screen fails.
        val row = list.findViewHolderForAdapterPosition(3)!!.itemView
        // A row of a phone's list: its icon a finger's size, not the screen's.
        assertTrue(row.height in 1..(100 * app.resources.displayMetrics.density).toInt())
        // The detail line is compared with fixed English text, which holds because settingsTab
        // installed the English dictionary and language.
        assertEquals(listOf(app.getString(R.string.feedback), "Send us your feedback by e-mail"),
            listOf(R.id.tv_setting_label, R.id.tv_setting_detail).map { row.findViewById<TextView>(it).text.toString() })
        row.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The started intent is a chooser: the ACTION_SEND intent sits in its EXTRA_INTENT, so the
        // action is read from there.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }
}
