package com.belmevex.zendevo.activity.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs an action once its key has been quiet for a while: a newer call with the same key replaces
 * the one still waiting, so only the last value of a burst (a seek bar drag) is written.
 */
class Debouncer(private val waitMillis: Long = 300L) {
    private val jobs = mutableMapOf<String, Job>()

    fun debounce(key: String, scope: CoroutineScope, action: suspend () -> Unit) {
        jobs[key]?.cancel()
        jobs[key] = scope.launch {
            delay(waitMillis)
            action()
            jobs.remove(key)
        }
    }
}
