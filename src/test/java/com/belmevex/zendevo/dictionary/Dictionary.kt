package com.belmevex.zendevo.dictionary

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.utils.app.GlobalHelper
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A dictionary (English unless named) as the app has it once downloaded (built by build/data.py). */
object Dictionary {
    fun install(name: String = GlobalHelper.DB_NAME_EN) {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath(name)
        file.parentFile?.mkdirs()
        File("target/dictionaries/$name").copyTo(file, overwrite = true)
        context.assets.open(ZhuYinDatabase.DB_NAME).use { input ->
            context.getDatabasePath(ZhuYinDatabase.DB_NAME).outputStream().use { input.copyTo(it) }
        }
        DictionaryDatabase.clearAll()
    }

    /**
     * Empties the search history, which the app keeps in one database for the whole run, with its notebooks and
     * words: at once, as a search that a test started may still add its history after the test.
     */
    fun clearHistory() {
        val database = HistorySQLiteDatabase.getInstance(RuntimeEnvironment.getApplication())
        val tables = database.write().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        tables.forEach { database.write().delete(it, null, null) }
    }
}

/**
 * Each test starts as a new process would. Robolectric gives every test its own Application with
 * its own data directory, but AndroidX's view-model factory is process-wide and keeps the
 * Application that first reached it: every AndroidViewModel (SearchViewModel, RadicalViewModel)
 * of a later test opened the dictionary under that earlier test's directory, empty or stale. The
 * factory, the open dictionary, the premium sheet on screen and the day's trends, the words' popularity and the top comments that ClientAPI keeps are dropped before and
 * after each test; the history database stays one for the whole run (other parts' process-wide
 * view models hold it), so all its tables are emptied.
 */
class NewProcess : ExternalResource() {
    override fun before() = reset()
    override fun after() = reset()

    private fun reset() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        DictionaryDatabase.clearAll()
        ClientAPI.cachedHistoryTrend.clear()
        ClientAPI.cachedTopComments.clear()
        (ClientAPI::class.java.getDeclaredField("cachedPopularity").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Dictionary.clearHistory()
        // The premium sheet on screen, which MainActivity's start prompts wait for.
        PremiumBSDF::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        // No activity of an earlier test lives on to be recreated by a night mode change, and the mode starts light.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // No screen that an earlier test left open hears this test's events on the process-wide bus (a language
        // change made every home screen of the run fetch its config again, and the answers reached later tests).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // No snackbar of an earlier test stays current in the process-wide queue: one shown after it waits as the
        // next, held only weakly, and was lost when the garbage was collected meanwhile (the notebook's limit message).
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }
}
