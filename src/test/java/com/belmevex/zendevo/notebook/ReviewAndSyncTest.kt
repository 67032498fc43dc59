/*
 * Robolectric tests that run against the process-wide history database, the FSRS card repository
 * and a live backend reached through ServerAccount and Backend.baseUrl. Each test starts with
 * empty category and entry tables. notebookWith builds a notebook with words, which the review tab
 * and the note-sync worker then read. The review test presses the fragment's buttons and checks
 * both the stored card state and the entry's remember field. The interval test passes explicit
 * timestamps to preview and review, so the day counts do not depend on the clock. The two sync
 * tests wipe local state between two syncs to stand for a second device.
 */
package com.belmevex.zendevo.notebook

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.FragmentReviewBinding
import com.belmevex.zendevo.fragment.ReviewFragment
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.belmevex.zendevo.viewmodel.ReviewViewModel
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The review tab on the notebooks' words, and the cloud sync of notebooks and of card states. */
@RunWith(RobolectricTestRunner::class)
class ReviewAndSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDatabase.getInstance(app)

    @Before
    fun emptyNotebooks() {
        // history.db's helper is one per process, so each test starts from no notebooks.
        db.write().delete("category", null, null)
        db.write().delete("entry", null, null)
    }

    /**
     * Each word/pinyin pair becomes an entry whose meaning is "mean of" plus the word, so
     * notebookWith("Animals", "猫" to "māo") gives one entry with word 猫 and pinyin māo.
     */
    private fun notebookWith(name: String, vararg words: Pair<String, String>): Category {
        db.handleCategory.insertCategories(arrayOf(name), {}, {})
        // insertCategories reports through callbacks that are ignored here, so the row is polled
        // for instead of being assumed present when the call returns.
        ServerAccount.waitUntil { db.handleCategory.getCategoryByName(name) != null }
        val category = db.handleCategory.getCategoryByName(name)!!
        words.forEach { (word, pinyin) ->
            runBlocking { db.handleEntry.importEntry(Entry(0, 0L, "mean of $word", "", pinyin, 0, 0, "w", word), category, true) }
        }
        // Read again so the caller gets the category as stored after the imports, not the copy
        // fetched before any entry was added.
        return db.handleCategory.getCategoryByName(name)!!
    }

    @Test
    fun reviewTabAsksTheNotebookWordsAndSchedulesEachAnswer() {
        notebookWith("Animals", "猫" to "māo")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ReviewFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = FragmentReviewBinding.bind(fragment.requireView())
        // The due count is filled in asynchronously, so the text is awaited before it is compared.
        ServerAccount.waitUntil { view.tvDueCount.text.isNotEmpty() }
        assertEquals("1 words to review", view.tvDueCount.text.toString())

        view.btnStart.performClick()
        assertEquals("猫", view.tvWord.text.toString())
        assertTrue(fragment.canGoBack())
        view.btnShow.performClick()
        // The label is captured before the click so it can be matched against the interval
        // actually stored; it must end in "<interval> d".
        val shown = view.btnRemember.text.toString()
        view.btnRemember.performClick()

        // The repository comes from the fragment's own ViewModel, so the state read is the one the
        // click wrote.
        val repository = ViewModelProvider(fragment)[ReviewViewModel::class.java].repository
        val state = repository.state("猫", db.handleEntry.getEntryByWord("猫").single().pinyin)
        assertNotNull(state)
        assertTrue(shown.endsWith("${state!!.interval} d"))
        // The entry's remember field can be written after the card state, so it is polled rather
        // than read once.
        ServerAccount.waitUntil { db.handleEntry.getEntryByWord("猫").single().remember == 3 }
        // With its only card answered, the session no longer holds the back press.
        assertFalse(fragment.canGoBack())
    }

    @Test
    fun nextIntervalGrowsWithTheAnswerAndAReviewKeepsWhatWasShown() {
        val repository = FsrsRepository.getInstance(app)
        // Milliseconds in a day (24 × 60 × 60 × 1000).
        val day = 86_400_000L
        // preview computes an interval for grades 1 to 3 without storing anything, so all three
        // start from the same new card at time 0.
        val first = (1..3).map { repository.preview("书", "shū", it, 0L).interval }
        assertTrue(first[0] <= first[1] && first[1] <= first[2])
        val stored = repository.review("书", "shū", 3, now = 0L)
        // The interval review stores for grade 3 must equal what preview promised for grade 3.
        assertEquals(first[2], stored.interval)
        // Due again after its interval; remembering it then puts it further off than forgetting it.
        val later = stored.interval * day
        val again = (1..3).map { repository.preview("书", "shū", it, later).interval }
        assertTrue(again[0] < again[2])
        assertTrue(again[2] >= stored.interval)
    }

    @Test
    fun cardStatesMergeByReviewTimeThroughTheServer() {
        ServerAccount.signInNewUser(app)
        val repository = FsrsRepository.getInstance(app)
        // The newer review is at 5,000,000 ms, so the later, older review at 1,000,000 ms must
        // lose the merge.
        val newer = repository.review("水", "shuǐ", 3, now = 5_000_000L)
        // sync(true) returns true when the exchange with the server succeeds.
        assertTrue(runBlocking { repository.sync(true) })

        // Another device reviewed the same card earlier, and a second one only it knows.
        app.getSharedPreferences("FSRS_STATE", Context.MODE_PRIVATE).edit().remove("states").remove("logs").commit()
        repository.review("水", "shuǐ", 1, now = 1_000_000L)
        repository.review("火", "huǒ", 2, now = 1_000_000L)
        assertTrue(runBlocking { repository.sync(true) })

        // The merge keeps the state with the later lastReview, even though the older review was
        // the last one made on this side.
        assertEquals(newer.lastReview, repository.state("水", "shuǐ")!!.lastReview)
        assertNotNull(repository.state("火", "huǒ"))
        // A successful sync leaves no review logs waiting to be uploaded.
        assertTrue(repository.pendingLogs().isEmpty())
    }

    @Test
    fun notebooksGoUpAndComeBackDownWithTheirWords() {
        val token = ServerAccount.signInNewUser(app).getString("token")
        // A random six-character suffix keeps the name unique on a server shared across runs.
        val name = "Trip ${UUID.randomUUID().toString().take(6)}"
        notebookWith(name, "票" to "piào")
        val executor = Executors.newSingleThreadExecutor()
        // The worker is built with hand-made WorkerParameters: the token under ARGUMENT_TOKEN, a
        // single-thread executor for both background and task work, and progress and foreground
        // updaters returning futures that never complete. doWork then runs synchronously on the
        // test thread.
        fun sync() = SyncNoteWorker(
            app, WorkerParameters(
                UUID.randomUUID(), Data.Builder().putString("ARGUMENT_TOKEN", token).build(), emptyList(),
                WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
            )
        ).doWork()
        sync()
        val uploaded = OkHttpClient().newCall(
            Request.Builder().url(Backend.baseUrl + "api/sync/category?timestamp=0").header("Authorization", token).build()
        ).execute().use { it.body!!.string() }
        assertTrue(uploaded.contains(name))

        // A fresh device: the notebook and its word come back from the server.
        emptyNotebooks()
        // Zeroing both sync times makes the next run ask from the start, like the timestamp=0
        // query above, instead of only for changes since the upload.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().putLong("category_sync_time", 0).putLong("entry_sync_time", 0).commit()
        sync()
        val restored = db.handleCategory.getCategoryByName(name)
        assertNotNull(restored)
        assertEquals(listOf("票"), db.handleEntry.getEntryByWord("票").map { it.word })
        // The restored category must also list its entry, not only have the entry present in the
        // entry table.
        assertTrue(restored!!.entriesSimpleObjectList.isNotEmpty())
    }

    @Test
    fun aSyncThatTheServerRefusesEndsAsAFailure() {
        val executor = Executors.newSingleThreadExecutor()
        // A token the server rejects must end the work as a failure, not as success or a retry.
        val result = SyncNoteWorker(
            app, WorkerParameters(
                UUID.randomUUID(), Data.Builder().putString("ARGUMENT_TOKEN", "revoked").build(), emptyList(),
                WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
            )
        ).doWork()
        assertTrue(result is androidx.work.ListenableWorker.Result.Failure)
    }
}
