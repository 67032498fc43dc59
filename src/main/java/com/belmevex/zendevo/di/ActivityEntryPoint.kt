package com.belmevex.zendevo.di

import android.os.SystemClock

/** What a screen's createIntent fetches through EntryPointAccessors (see AppEntryPoints). */
interface ActivityEntryPoint {
    fun launchState(): LaunchState
}

/**
 * Whether a screen may be opened now: a second opening within LAUNCH_GAP_MS of the last one (a
 * double tap on the row or card that opens it) is blocked, so one tap opens one screen.
 */
class LaunchState {
    private var lastLaunch = -1L

    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastLaunch >= 0 && now - lastLaunch < LAUNCH_GAP_MS) return true
        lastLaunch = now
        return false
    }

    companion object {
        const val LAUNCH_GAP_MS = 500L
    }
}
