package com.belmevex.zendevo.utils.app

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a job off the main thread and hands its result to the main thread. Jobs are bound to the
 * owner's lifecycle when there is an owner.
 */
class CoroutineHelper(owner: LifecycleOwner?) {
    private val scope: CoroutineScope = owner?.lifecycleScope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val jobs = mutableListOf<Job>()

    /** The main thread's handler, for work that goes after the current block. */
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    fun <T> execute(backgroundJob: suspend CoroutineScope.() -> T?, foregroundJob: (T?) -> Unit = {}) {
        val job = scope.launch(Dispatchers.IO) {
            val result = backgroundJob()
            withContext(Dispatchers.Main) { foregroundJob(result) }
        }
        synchronized(jobs) {
            jobs.removeAll { !it.isActive }
            jobs.add(job)
        }
    }

    /** Cancels the jobs started so far; the helper stays usable. */
    fun clearJob() {
        synchronized(jobs) {
            jobs.forEach { it.cancel() }
            jobs.clear()
        }
    }

    /** Cancels every job started so far (the flag is accepted for the callers that pass one). */
    @JvmOverloads
    @Suppress("UNUSED_PARAMETER")
    fun cancel(mayInterruptIfRunning: Boolean = true) = clearJob()
}
