/*
 * Calls the stored two-argument callback with null for both arguments.
 */
package com.belmevex.zendevo.activity.settings

internal class SaveTimeInnerSuspend(private val callback: (Any?, Any?) -> Unit) {
    fun runSuspend() {
        callback(null, null)
    }
}
