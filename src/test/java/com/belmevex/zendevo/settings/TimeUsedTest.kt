package com.belmevex.zendevo.settings

import androidx.lifecycle.ProcessLifecycleOwner
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.belmevex.zendevo.utils_helper.app.Application
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The achievements database as MainActivity installs it on the first start: a returning user's. */
fun installAchievements(app: android.app.Application) {
    val file = app.getDatabasePath(AchievementDatabase.DB_NAME).apply { parentFile!!.mkdirs() }
    app.assets.open(AchievementDatabase.DB_NAME).use { input -> file.outputStream().use { input.copyTo(it) } }
}

/**
 * The time used that the settings tab's statistics show: each stay in the foreground is added when
 * the app leaves it. Robolectric reports no process lifecycle, so the test hands the app its start
 * and stop as Android does.
 */
@RunWith(RobolectricTestRunner::class)
class TimeUsedTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun aStayInTheAppIsAddedToTheTimeUsedWhenTheAppGoesToTheBackground() {
        val app = RuntimeEnvironment.getApplication() as Application
        installAchievements(app)
        val before = AnalysticPrefHelper(app).timeUsed
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        app.onStart(ProcessLifecycleOwner.get())
        Application.timeForceGround -= 60_000  // a minute later
        main.pause().stop()
        app.onStop(ProcessLifecycleOwner.get())
        assertTrue(AnalysticPrefHelper(app).timeUsed - before >= 60_000)
    }
}
