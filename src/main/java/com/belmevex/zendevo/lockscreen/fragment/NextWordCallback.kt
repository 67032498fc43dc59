/*
 * Advances the lock screen to the next word, updating progress, today's point and the combo
 * counters when that word is reached for the first time.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.listener.VoidCallback

class NextWordCallback(private val fragment: MainLockScreenFragment) : VoidCallback {
    override fun execute() {
        with(fragment) {
            hideCheckSheet()
            val currentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
            // On the last word, at index currentSize - 1, the sheet is still hidden but the
            // position stays.
            if (currentPosition == currentSize - 1)
                return
            // Only when processPosition is below the next index, for example 5 < 6 from current 5,
            // are progress, today's point and combo updated.
            if (processPosition < currentPosition + 1) {
                lockScreenPreferenceHelper?.progressPosition = currentPosition + 1
                lockScreenPreferenceHelper?.setTodayPoint()
                combo += 1
                if (combo > maxCombo)
                    lockScreenPreferenceHelper?.maxCombo = combo
            }

            if (lockScreenPreferenceHelper?.isRepeatMode == true) {
                // In repeat mode, stepping past repeatEnd wraps back to repeatStart; a null helper
                // skips setWord entirely.
                if (currentPosition + 1 > repeatEnd)
                    setWord(lockScreenPreferenceHelper?.repeatStart ?: return)
                else
                    setWord(currentPosition + 1)
            } else {
                setWord(currentPosition + 1)
            }
        }
    }
}
