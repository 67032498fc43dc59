package com.belmevex.zendevo.utils_helper.lock_screen.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belmevex.zendevo.lockscreen.util.LockScreenHelper
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper

/**
 * The lock-screen notification's buttons: REQUEST_CODE_WORD shows the next word of the chosen
 * notebooks, REQUEST_CODE_MEAN the previous one; the position is the lock screen's own.
 */
class ClickEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val step = when (intent?.getIntExtra(LockScreenService.ACTION_INTENT_KEY, -1)) {
            LockScreenService.REQUEST_CODE_WORD -> 1
            LockScreenService.REQUEST_CODE_MEAN -> -1
            else -> return
        }
        val prefs = LockScreenPreferenceHelper(context)
        val index = prefs.currentPosition + step
        if (index < 0 || index >= LockScreenHelper.staticEntrySimpleList.size) return
        prefs.currentPosition = index
        LockScreenService.showEntryAt(index)
    }
}
