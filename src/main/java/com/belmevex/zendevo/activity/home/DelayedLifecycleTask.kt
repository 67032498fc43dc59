package com.belmevex.zendevo.activity.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.delay

class DelayedLifecycleTask(
    private val activity: MainActivity
) {
    // Waits briefly, then runs the callback once the activity is at least resumed.
    suspend fun run() {
        delay(100)
        // Suspends until resumed if needed, and fails if the lifecycle is destroyed first.
        activity.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
            ResumeCallback(activity).invoke()
        }
    }
}
