/*
 * Waits for the advance delay from preferences, or no delay when prefs are null, then advances the
 * card on the main thread.
 */
package com.belmevex.zendevo.activity.notebook

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AutoFlipDelaySuspend(private val activity: FlashcardActivity) {

    suspend fun run() {
        // Cleared before the wait, so the flag is already false while the delay runs.
        activity.isFlipBusy = false
        delay(activity.pref?.getAdvanceDelayMillis() ?: 0L)
        withContext(Dispatchers.Main) {
            AdvanceCardSuspend(activity).run()
        }
    }
}
