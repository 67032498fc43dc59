/*
 * Posts the lock-screen pager-change event on the default EventBus each time the callback runs,
 * with no other data.
 */
package com.belmevex.zendevo.lockscreen.fragment

import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import org.greenrobot.eventbus.EventBus

class ChangePagerLockScreenCallback : VoidCallback {
    override fun execute() {
        EventBus.getDefault().post(EventState.EVENT_CHANGE_PAGER_LOCK_SCREEN)
    }
}
