/*
 * Saves hour plus five as the reminder hour, so 3 is stored as 8.
 */
package com.belmevex.zendevo.activity.settings

internal class ReminderHourSuspend(
    private val activity: SettingsActivity,
    private val hour: Int,
) {
    fun runSuspend() {
        activity.pref?.setReminderHour(hour + 5)
    }
}
