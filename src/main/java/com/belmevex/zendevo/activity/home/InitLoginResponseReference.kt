package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.view_model.InitLoginFailure

/**
 * Forwards init-login failures to the activity's onInitLoginResponse.
 */
class InitLoginResponseReference(
    private val receiver: MainActivity
) : (InitLoginFailure) -> Unit {
    override fun invoke(failure: InitLoginFailure) {
        receiver.onInitLoginResponse(failure)
    }
}
