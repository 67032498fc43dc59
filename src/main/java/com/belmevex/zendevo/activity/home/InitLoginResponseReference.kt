package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.viewmodel.SyncError

/**
 * Forwards init-login failures to the activity's handleSyncError.
 */
class InitLoginResponseReference(
    private val receiver: MainActivity
) : (SyncError) -> Unit {
    override fun invoke(failure: SyncError) {
        receiver.handleSyncError(failure)
    }
}
