/*
 * Runs lookups in the given coroutine scope, caching each non-null value under its result key and
 * passing the key and value to onLoaded on the main thread. Subclasses do the work in
 * handleRequest, which a cache hit skips. clearCache empties the map so later queries recompute.
 */
package com.belmevex.zendevo.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseHandleThread<T, V, Q>(
    private val scope: CoroutineScope,
    private val onLoaded : (t: T, v: V) -> Unit
) {

    /**
     * Every access is wrapped in synchronized, since launched queries may run on any dispatcher
     * the scope uses.
     */
    private val cached = hashMapOf<T, V>()

    inner class HandleResult(val t: T, val v: V)

    fun query(request: Q, resultMask: T){
        scope.launch {
            // Only non-null results are cached; a missing result skips the callback
            val v = synchronized(cached) { cached[resultMask] } ?: run {
                val handleProcess = handleRequest(request, resultMask) ?: return@launch
                val result = handleProcess.v ?: return@launch
                synchronized(cached) { cached[resultMask] = result }
                result
            }
            // The callback runs on Dispatchers.Main whether the value came from the cache or from
            // handleRequest.
            withContext(Dispatchers.Main){
                onLoaded.invoke(resultMask, v)
            }
        }
    }

    fun clearCache(){
        synchronized(cached) { cached.clear() }
    }

    protected abstract fun handleRequest(requestValue: Q, resultMask: T): HandleResult?
}
