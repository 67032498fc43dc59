/*
 * Shows tvSave when the visible flag is true and hides it otherwise. Repeated runs apply the same
 * flag.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.show

internal class SaveButtonVisibilitySuspend(
    private val visible: Boolean,
    private val activity: SettingsActivity,
) {
    fun runSuspend() {
        // Touches only the save view in the activity's binding.
        activity.binding.apply {
            if (visible) tvSave.show() else tvSave.hide()
        }
    }
}
