/*
 * Suspends until the activity's lifecycle reaches at least RESUMED, then hides the loading
 * overlay, so the view is not touched while paused.
 */
package com.belmevex.zendevo.activity.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

class HideLoadingJob(
    private val activity: MainActivity
) {
    suspend fun run() {
        activity.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
            HideLoadingAction(activity).invoke()
        }
    }
}
