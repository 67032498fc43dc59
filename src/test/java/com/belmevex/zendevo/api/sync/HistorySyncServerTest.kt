/*
 * Checks that search history survives a sync round trip. A word is written to the local history
 * database and SyncHistoryWorker uploads it. Local history and the sync timestamp are then
 * cleared, and a second sync must bring the word back. The worker is built by hand and run through
 * doWork directly, with the token passed as ARGUMENT_TOKEN input data.
 */
package com.belmevex.zendevo.api.sync

import android.app.Application
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_database.util.HandleHistory
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.HistoryRepository
import com.belmevex.zendevo.utils_helper.work_manager.SyncHistoryWorker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class HistorySyncServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDatabase.getInstance(app)

    /**
     * True when at least one history row holds word; use closes the cursor.
     */
    private fun stored(word: String) = db.read().rawQuery(
        "select * from ${HandleHistory.TABLE_NAME} where ${HandleHistory.COL_WORD} = ?", arrayOf(word)
    ).use { it.count > 0 }

    private fun sync(token: String) {
        // A new single-thread executor backs both the worker's background executor and its task
        // executor. The last two updater lambdas hand back futures that are never completed.
        val executor = Executors.newSingleThreadExecutor()
        SyncHistoryWorker(
            app, WorkerParameters(
                UUID.randomUUID(), Data.Builder().putString("ARGUMENT_TOKEN", token).build(), emptyList(),
                WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
            )
        ).doWork()
    }

    @Test
    fun searchHistoryGoesUpAndComesBackOnAnotherDevice() {
        val token = ServerSupport.signUpAndIn(app)
        // A random suffix means a word left on the server by another run cannot satisfy the final
        // check.
        val word = "旅行${UUID.randomUUID().toString().take(4)}"
        db.handleHistory.insertHistory(History(word, System.currentTimeMillis(), "w"))
        // insertHistory writes in the background, so the sync waits until the row can be read.
        eventually { stored(word) }
        sync(token)

        // a fresh device: no local history, never synced
        HistoryRepository(db).clearHistory()
        // With the timestamp back at 0, the second sync starts from the beginning, so the word
        // uploaded above should come down again.
        AppPreferences(app, "PREF_ZENDEVO").setSyncTimestamp(0)
        sync(token)
        assertTrue(stored(word))
    }
}
