/*
 * Stores the given study index through pref, then refreshes the activity's study selection.
 */
package com.belmevex.zendevo.activity.settings

internal class StudyClearSuspend(
    private val activity: SettingsActivity,
    private val index: Int,
) {
    fun runSuspend() {
        activity.pref?.setStudyIndex(index)
        // Runs even when pref is null.
        activity.refreshStudySelection()
    }
}
