/*
 * Formats an hour and minute as a time string and saves it, along with savedFlag, through the
 * activity's pref.
 */
package com.belmevex.zendevo.activity.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveTimeSuspend(
    private val hour: Int,
    private val minute: Int,
    private val activity: SettingsActivity,
    private val savedFlag: Boolean,
    private val callback: (Any?, Any?) -> Unit,
) {
    suspend fun runSuspend() {
        // Both parts are zero-padded to two digits, so hour 7 and minute 5 give "07:05".
        val time = String.format("%02d:%02d", hour, minute)
        activity.pref?.setReminderTime(time, savedFlag)

        // The callback runs on the main dispatcher only after the preference write.
        withContext(Dispatchers.Main) {
            SaveTimeInnerSuspend(callback).runSuspend()
        }
    }
}
