/*
 * Opens the theme picker through the settings screen and checks both paths. A free theme is
 * previewed, saved after a confirm dialog, and applied by a MainActivity restart that clears the
 * task. A premium theme tapped by a free user opens PremiumBSDF and leaves the stored theme id at
 * its default. Rows are found by title among the RecyclerView's laid-out children, so layout is
 * run again after each change.
 */
package com.belmevex.zendevo.settings

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.settings.change_theme.ChangeThemeActivity
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.utils_helper.app.ThemeManager
import com.belmevex.zendevo.view.setting.ItemViewThemeSetting
import com.belmevex.zendevo.dictionary.NewProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChangeThemeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private fun openThemes(): ChangeThemeActivity {
        val intent = openedFromSettings(R.id.viewThemeSetting)
        val activity = Robolectric.buildActivity(ChangeThemeActivity::class.java, intent).setup().get()
        layout(activity.window.decorView)
        return activity
    }

    /**
     * Idles first so that posted updates land, then lays the view out at 1080 by 4000 px so that
     * every theme row is a bound child, since theme() only searches current children.
     */
    private fun layout(root: View) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    private fun theme(activity: ChangeThemeActivity, name: String): ItemViewThemeSetting {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // single() throws if no row has that title or if two rows do.
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ItemViewThemeSetting>().single { it.title == name }
    }

    private fun primaryColor(activity: android.app.Activity): Int =
        TypedValue().also { activity.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data

    @Test
    fun aPickedThemeIsSavedAndTheMainScreenRestartsOnIt() {
        val activity = openThemes()
        val action = activity.findViewById<View>(R.id.tvAction)
        // The action button is hidden before any pick. It becomes clickable after a free theme is
        // picked, and in the other test it stays hidden after the premium tap.
        assertFalse(action.isShown)
        theme(activity, "Bamboo green").performClick()
        // Lays the view out again so that the rows rebind and desc reflects the new selection.
        layout(activity.window.decorView)
        assertEquals("Selected", theme(activity, "Bamboo green").desc)
        // The preview shows the home layers in the picked theme's colour.
        val preview = activity.findViewById<View>(R.id.container).parent as View
        // The preview's background must be the same colour that the restarted MainActivity later
        // resolves as colorPrimary.
        assertEquals(0xFF43A047.toInt(), (preview.background as ColorDrawable).color)

        action.performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The stored id changes only after the dialog's positive button is clicked, and it must
        // then be 2.
        assertEquals(2, ThemeManager(app).getThemeId())
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK on the restart intent drops the old task's activities instead
        // of stacking the new MainActivity on top of them.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // Built from the recorded restart intent, the new MainActivity must pick up the saved
        // theme.
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals(0xFF43A047.toInt(), primaryColor(main))
    }

    @Test
    fun aFreeUserTappingAPremiumThemeIsOfferedPremiumAndKeepsTheTheme() {
        val activity = openThemes()
        theme(activity, "Lantern red").performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumBSDF })
        assertFalse(activity.findViewById<View>(R.id.tvAction).isShown)
        // Tapping a premium theme must not change the stored id.
        assertEquals(ThemeManager.DEFAULT_THEME_ID, ThemeManager(app).getThemeId())
    }
}
