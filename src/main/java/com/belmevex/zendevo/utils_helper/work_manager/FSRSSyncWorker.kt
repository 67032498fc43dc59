/*
 * Runs one background sync of the FSRS repository through WorkManager. enqueueSync queues a single
 * network-bound request under a unique name. doWork takes the repository from the Hilt application
 * graph and blocks on its sync call until it finishes.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest
import androidx.work.NetworkType
import androidx.work.ExistingWorkPolicy
import androidx.work.Constraints
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.di.WorkerEntryPoint
import dagger.hilt.android.EntryPointAccessors

class FSRSSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        fun enqueueSync(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val syncWork = OneTimeWorkRequest.Builder(FSRSSyncWorker::class.java)
                .setConstraints(constraints).build()

            // REPLACE means a newer call cancels any queued or running request with this name, so
            // only the latest sync request is kept.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "FSRS_SYNC",
                ExistingWorkPolicy.REPLACE,
                syncWork
            )
        }
    }

    override fun doWork(): Result = try {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext,
            WorkerEntryPoint::class.java
        )
        val fsrsRepo = entryPoint.fsrsRepository()

        // doWork is synchronous, so the suspending sync is run to completion on the IO dispatcher
        // before a result is returned. Any exception becomes a failure, which WorkManager does not
        // retry.
        runBlocking(Dispatchers.IO) {
            fsrsRepo.sync(false)
        }

        Result.success()
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure()
    }

}
