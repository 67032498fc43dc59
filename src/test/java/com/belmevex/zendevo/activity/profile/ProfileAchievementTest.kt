/*
 * Robolectric test of the achievements screen for a new user signed in on the test server. It
 * installs the bundled achievements database, waits for the copy, records ten searches, then opens
 * ProfileAchievementActivity and checks the progress text, the list with its group headers and one
 * achievement's progress. Selecting that achievement must end with it stored as the shown one.
 */
package com.belmevex.zendevo.activity.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.utils.app.CoroutineHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The achievements screen: every achievement by group with its points, and the badge the user shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class ProfileAchievementTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun achievementsAreListedAndAnUnlockedOneBecomesTheShownBadge() {
        ServerAccount.signInNewUser(app)
        // MainActivity copies the achievements database at the app's start (opened before the copy ends, it would stay empty)
        AchievementDatabase.installDatabase(app, CoroutineHelper(null))
        val size = app.assets.open(AchievementDatabase.DB_NAME).use { it.readBytes().size.toLong() }
        // The wait ends once the copied file is as large as the asset, the sign that copying has
        // finished.
        ServerAccount.waitUntil { app.getDatabasePath(AchievementDatabase.DB_NAME).length() == size }
        val achievements = AchievementDatabase(app).handleAchievement
        // Ten searches complete one achievement, so progress reads 1/24.
        achievements.updateSearch(10)

        val activity = Robolectric.buildActivity(ProfileAchievementActivity::class.java).setup().get()
        assertEquals("1/24", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rvAchievements)
        // A 20000 px tall layout binds the rows below the first screen too, so the search below
        // finds the row as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // 24 achievements under 7 group headers
        assertEquals(31, list.adapter!!.itemCount)
        val curious = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_arc_title)?.text == app.getString(R.string.arc_name_6) }
        assertEquals("10/10", curious.findViewById<TextView>(R.id.tv_arc_progress).text.toString())

        curious.findViewById<View>(R.id.tv_select).performClick()
        // The selection is saved later, so a fresh database handle is polled until achievement 6
        // is the selected one.
        ServerAccount.waitUntil { AchievementDatabase(app).handleAchievement.getSelectedAchievement()?.id == 6 }
    }
}
