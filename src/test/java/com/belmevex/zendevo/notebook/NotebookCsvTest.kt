/*
 * Round-trip tests of the notebook CSV export and import, run against a HistorySQLiteDatabase
 * built directly rather than through getInstance. Notebooks are created through insertCategories.
 * Words are imported into one notebook, exported to the Downloads folder, and that file is
 * imported into a second notebook whose words are then compared. The database calls answer through
 * callbacks, so each result is captured in a local variable and waited on with the file's own
 * eventually. The second test feeds a file with no usable row and checks the failure message.
 */
package com.belmevex.zendevo.notebook

import android.os.Environment
import android.os.Looper
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.util.exportToCsv
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A notebook exported to CSV and imported into another notebook comes back word for word. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class NotebookCsvTest {
    /**
     * Read once when the test instance is made; the db below is built on it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDatabase(app)

    /**
     * Polls up to 300 rounds. Each round runs the main looper's pending tasks, checks, and sleeps
     * 10 ms, so it gives up after roughly 3 seconds of sleeping plus the time spent idling.
     */
    private fun eventually(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    @Test
    fun exportedNotebookImportsBackTheSameWords() {
        // Export is handed the English dictionary's word helper, opened below from the installed
        // English database.
        installEnglishDictionary()
        // The export writes into Downloads, so the folder is made first.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        db.handleCategory.insertCategories(arrayOf("Travel", "Copy"), {}, {})
        // Waits on "Copy", the second name given, before reading "Travel".
        eventually { db.handleCategory.getCategoryByName("Copy") != null }
        val travel = db.handleCategory.getCategoryByName("Travel")!!
        runBlocking {
            // Entry's third argument is the meaning, the fifth the pinyin and the last the word,
            // as the final comparison reads them.
            db.handleEntry.importEntry(Entry(0, 0L, "cat", "", "māo", 0, 0, "w", "猫"), travel, true)
            // A meaning holding a comma checks that the field survives the CSV round trip whole.
            db.handleEntry.importEntry(Entry(0, 0L, "hello, hi", "", "nǐ hǎo", 0, 0, "w", "你好"), travel, true)
        }
        val dictionary = DictionaryDatabase.initDB(app, GlobalHelper.DB_NAME_EN)
        var message = ""
        // The export answers on the main thread, which the test keeps free while it runs.
        GlobalScope.launch(Dispatchers.IO) {
            db.handleEntry.exportToCsv(db.handleCategory.getCategoryByName("Travel")!!, dictionary.getWordHelper) { message = it }
        }
        eventually { message.isNotEmpty() }
        // The file name is built from the notebook's name in lower case: "Travel" becomes
        // "zendevo-travel.csv".
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zendevo-travel.csv")
        assertEquals(true, file.exists())

        var imported: Boolean? = null
        // The callback gives a message and a done flag; only the flag is kept, and waited on while
        // it is null.
        db.handleEntry.importFromCSVFile(file, db.handleCategory.getCategoryByName("Copy")!!) { _, done -> imported = done }
        eventually { imported != null }
        val copy = db.handleCategory.getCategoryByName("Copy")!!
        var words = emptyList<Entry>()
        // Resolves the copied notebook's entry references into Entry rows through a callback.
        db.handleEntry.getEntryByEntrySimpleList(copy.entriesSimpleObjectList) { words = it }
        eventually { words.isNotEmpty() }
        // The message is the assertion's failure text. Each pair nests as (word to pinyin) to
        // meaning, so (word, pinyin) is the key and the meaning the value. Comparing as strings
        // makes the imported order count as well as the values.
        assertEquals(message, mapOf("猫" to "māo" to "cat", "你好" to "nǐ hǎo" to "hello, hi").toString(),
            words.associate { it.word to it.pinyin to it.mean }.toString())
    }

    @Test
    fun aCsvWithNoReadableRowSaysSoAndImportsNothing() {
        db.handleCategory.insertCategories(arrayOf("Empty"), {}, {})
        eventually { db.handleCategory.getCategoryByName("Empty") != null }
        // A header line and then one row whose three fields are all empty.
        val file = File(app.cacheDir, "empty.csv").apply { writeText("word only\n,,\n") }
        var result: Pair<String, Boolean>? = null
        db.handleEntry.importFromCSVFile(file, db.handleCategory.getCategoryByName("Empty")!!) { message, done -> result = message to done }
        eventually { result != null }
        // No row is readable, so the import reports the no_data text with done false.
        assertEquals(app.getString(com.belmevex.zendevo.R.string.no_data) to false, result)
    }
}
