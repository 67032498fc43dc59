/*
 * Suspends the calling coroutine for one second without touching the activity.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import kotlinx.coroutines.delay

internal suspend fun PracticeActivity.hidePlaceHolderDelay(){
    delay(1000)
}
