/*
 * Periodically restarts LockScreenService while the lock screen is enabled. enqueueRestart
 * schedules this worker as unique periodic work, and each run starts the service in the foreground
 * when its isRunning flag is false.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.service

import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

class LSRestartWorker    (private val context: Context, params: WorkerParameters) :
    Worker(context, params) {
    private val prefs = LockScreenPreferenceHelper(context)
    override fun doWork(): Result {
        // Both checks must pass. A running service or a disabled lock screen makes the run a no-op
        // that still reports success.
        if (!LockScreenService.isRunning && prefs.lockScreenState) {
            // A plain start is refused while the app is in the background (Android 8 and later);
            // the service enters the foreground itself in onCreate.
            ContextCompat.startForegroundService(context, Intent(context, LockScreenService::class.java))
            // Set here without waiting for the service's onCreate, so the next run skips the start
            // even before onCreate sets the flag.
            LockScreenService.isRunning = true
        }
        return Result.success()
    }

    companion object {
        fun enqueueRestart(context: Context) {
            val request = PeriodicWorkRequest.Builder(LSRestartWorker::class.java, 30, TimeUnit.SECONDS)
                .setInitialDelay(30, TimeUnit.SECONDS)
                .addTag("Restarting LockScreen")
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("Restarting Lockscreen", ExistingPeriodicWorkPolicy.REPLACE, request)
        }
    }
}
