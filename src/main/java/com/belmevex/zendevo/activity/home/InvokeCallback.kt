/*
 * Adapts a plain lambda to DialogCallback and runs it when the dialog is confirmed.
 */
package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.listener.DialogCallback

class InvokeCallback(
    private val action: () -> Unit
) : DialogCallback {
    override fun onConfirm() {
        action.invoke()
    }
}
