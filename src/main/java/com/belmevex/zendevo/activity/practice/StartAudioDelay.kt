/*
 * Suspends the calling coroutine for half a second without blocking its thread.
 */
package com.belmevex.zendevo.activity.practice

import kotlinx.coroutines.delay

internal suspend fun startAudioDelay() {
    delay(500L)
}
