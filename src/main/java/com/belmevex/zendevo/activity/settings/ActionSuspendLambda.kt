/*
 * Wraps a no-argument action so a caller can run it later through runSuspend.
 */
package com.belmevex.zendevo.activity.settings

internal class ActionSuspendLambda(private val action: () -> Unit) {
    fun runSuspend() {
        action.invoke()
    }
}
