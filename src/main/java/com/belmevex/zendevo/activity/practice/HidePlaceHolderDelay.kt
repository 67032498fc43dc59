package com.belmevex.zendevo.activity.practice

import kotlinx.coroutines.delay

internal suspend fun PracticeActivity.hidePlaceHolderDelay(){
    // Only suspends for one second without blocking the thread.
    delay(1000)
}
