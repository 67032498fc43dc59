/*
 * Tests the settings screen end to end. openSettings reaches the screen the way a user does and
 * lays it out at 1080 by 6000 px, so that all its rows exist. Each test then drives one setting
 * and checks what lands in the preferences, which activity or service is started, or which dialog
 * appears. Font size and language go through tvSave and a confirm dialog before a restart, while
 * search mode, the switches and the reminder act at once. waitFor polls a condition while running
 * the main looper, for results produced on other threads.
 */
package com.belmevex.zendevo.settings

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.util.TypedValue
import com.belmevex.zendevo.data.download_db.service.DownloadDbService
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.settings.SettingsActivity
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.remind.workerParams
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.NotificationWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** MainActivity's settings tab, then its gear button: the settings screen it starts. */
fun openSettings(): ActivityController<SettingsActivity> {
    val app = RuntimeEnvironment.getApplication()
    installEnglishDictionary()
    AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.selectTab(4)
    ShadowLooper.idleMainLooper()
    val tab = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    tab.requireView().findViewById<View>(R.id.btnSettings).performClick()
    val intent = shadowOf(main).nextStartedActivity
    // Fails early if the gear started some other activity.
    assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
    val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
    val root = settings.get().window.decorView
    // The 6000 px height lets even the lowest rows be laid out, clicked and read.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 6000)
    ShadowLooper.idleMainLooper()
    return settings
}

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Polls every 20 ms and runs up to 100 ms of main-looper time on each pass, until the
        // condition holds or timeoutMs has passed. On timeout it returns without failing, so the
        // assertion that follows reports the failure.
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun aSavedFontSizeAndAPickedSearchModeAreKeptAndTheAppRestarts() {
        val settings = openSettings().get()
        val binding = settings.binding

        // Search mode is written at once: "sentence" is the third choice.
        binding.viewSearchMode.findViewById<View>(R.id.selectLayout).performClick()
        val modes = binding.viewSearchMode.recyclerView
        // AT_MOST lets the list size itself up to 2000 px. Laying it out at its measured height
        // binds the holder for position 2.
        modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        modes.layout(0, 0, 1080, modes.measuredHeight)
        modes.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Clicking the entry at position 2 must store search mode 2.
        assertEquals(2, AppPreferences(app, "PREF_ZENDEVO").getSearchMode())

        // The font size waits for the save button and its confirmation.
        binding.seekFontSize.findViewById<SeekBar>(R.id.seekBar).progress = 12
        // The save button appears only once a change is pending, which may come from posted work,
        // so the test waits for it.
        waitFor { binding.tvSave.visibility == View.VISIBLE }
        // Progress 12 is expected to read "22" on the seek row, while the value stored later is
        // 12.
        assertEquals("22", binding.seekFontSize.selected)
        binding.tvSave.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(12, PrefHelper(app, "PREF_ZENDEVO").fontSize)
        assertEquals(MainActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // Confirming starts MainActivity and finishes the settings screen.
        assertTrue(settings.isFinishing)

        // Opened again, the screen shows what was kept.
        val again = openSettings().get()
        assertEquals("22", again.binding.seekFontSize.selected)
        assertEquals(settings.getString(R.string.search_mode_sentence), again.binding.viewSearchMode.selected)
    }

    /**
     * Waits for the save button, clicks it, then confirms the dialog, the same path the font size
     * change takes.
     */
    private fun save(settings: SettingsActivity) {
        waitFor { settings.binding.tvSave.visibility == View.VISIBLE }
        settings.binding.tvSave.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aNewDictionaryLanguageIsDownloadedBeforeTheRestartAndOnlyLanguagesWithADictionaryAreOffered() {
        val settings = openSettings().get()
        settings.binding.viewLanguage.findViewById<View>(R.id.selectLayout).performClick()
        val languages = settings.binding.viewLanguage.recyclerView
        languages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        languages.layout(0, 0, 1080, languages.measuredHeight)
        // Exactly four languages are offered, and position 2 is the one later checked as Japanese.
        assertEquals(4, languages.adapter!!.itemCount)
        languages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        save(settings)

        // Japanese has no dictionary on the device yet: it is downloaded, then the app restarts on it.
        val download = shadowOf(app).nextStartedService
        assertEquals(DownloadDbService::class.java.name, download.component!!.className)
        // Robolectric only records startService, so the service is created and started by hand
        // with start id 1.
        Robolectric.buildService(DownloadDbService::class.java, download).create().startCommand(0, 1)
        // Intents for the system's settings pages (no component) are passed over.
        var restart: Intent? = null
        // Waits up to 60 s because the download and restart finish off the main thread. Each poll
        // takes the next recorded intent, so intents without a component are consumed and skipped.
        waitFor(60_000) { restart = shadowOf(settings).nextStartedActivity?.takeIf { it.component != null }; restart != null }
        assertEquals(MainActivity::class.java.name, restart!!.component!!.className)
        assertEquals(GlobalHelper.LANGUAGE_JP, AppPreferences(app, "PREF_ZENDEVO").language)
        // The Japanese dictionary database must exist once the download has finished.
        assertTrue(DictionaryDatabase(app, GlobalHelper.DB_NAME_JP).isExistDb())
        // The language change made the home screen behind fetch its config again (on AsyncTask's serial thread):
        // its answer is waited for, so that it reaches that screen within this test and not the next test's start.
        val fetched = CountDownLatch(1)
        // SERIAL_EXECUTOR runs tasks in order, so this latch opens only after the config fetch
        // queued before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute { fetched.countDown() }
        waitFor(15_000) { fetched.count == 0L }
        // A last idle delivers the fetched answer on the main thread.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theDarkThemeDrawsTheAppDark() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        AppPreferences(app, "PREF_ZENDEVO").setDarkTheme(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val background = TypedValue().also { main.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        // A background luminance below 0.2 is counted as dark.
        assertTrue(Color.luminance(background) < 0.2f)
        // The colour resource itself must also resolve to its dark value once the dark theme is
        // set.
        assertEquals(0xFF121212.toInt(), main.getColor(R.color.background))
    }

    @Test
    fun aFreeUserCannotSwitchOnQuickLookupAndTheFloatingWindowAsksForTheOverlayPermission() {
        val settings = openSettings().get()
        val binding = settings.binding

        val quickLookup = binding.switchQuickLookup.findViewById<SwitchCompat>(R.id.switchMode)
        quickLookup.performClick()
        ShadowLooper.idleMainLooper()
        // The switch refuses the free user: it stays off, the preference stays off, and the latest
        // dialog carries the premium title.
        assertFalse(quickLookup.isChecked)
        assertFalse(AppPreferences(app, "PREF_ZENDEVO").isChatHeadEnabled())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(settings.getString(R.string.premium_feature_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())

        binding.switchFloatingWindow.findViewById<SwitchCompat>(R.id.switchMode).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(AppPreferences(app, "PREF_ZENDEVO").isFloatingWindowEnabled())
        // The preference is already on before any grant, and the overlay permission page is opened
        // through startActivityForResult.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun theReminderSwitchedOnPostsAWordWithItsPinyinAndMeaningWhenItsTimeComes() {
        // Set before the screen opens, so the screen reads this value when it starts.
        PrefHelper(app, "PREF_ZENDEVO").reminderTimeout = 0
        val screen = openSettings()
        val reminder = screen.get().binding.switchReminder.findViewById<SwitchCompat>(R.id.switchMode)
        assertFalse(reminder.isChecked)
        reminder.performClick()
        ShadowLooper.idleMainLooper()

        // Left, the screen queues the reminder; its time comes and WorkManager runs it.
        screen.pause().stop()
        // The unique work's history may include finished runs, so single() picks the one entry
        // that is ENQUEUED.
        val queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Remind Work").get()
        assertEquals(WorkInfo.State.ENQUEUED, queued.single { it.state == WorkInfo.State.ENQUEUED }.state)
        // The worker is built with workerParams and run synchronously, instead of waiting for
        // WorkManager's schedule.
        assertEquals(ListenableWorker.Result.success(), NotificationWorker(app, workerParams()).doWork())
        val manager = app.getSystemService(NotificationManager::class.java)
        // bigContentView holds the expanded layout as RemoteViews, and apply inflates it into real
        // views so that their texts can be read.
        val shown = shadowOf(manager).getNotification(1992).bigContentView.apply(app, FrameLayout(app))
        // The text must be a word, one space, then a non-empty part in square brackets, for
        // example "你好 [ni hao]".
        assertTrue(shown.findViewById<TextView>(R.id.tvWord).text.toString().matches(Regex("\\S+ \\[.+]")))
        assertTrue(shown.findViewById<TextView>(R.id.tvMean1).text.isNotBlank())
    }
}
