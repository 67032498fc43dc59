/*
 * Hands the chosen reminder folder radio item and its onDone callback to the activity's
 * onItemReminderFolderSelected without calling onDone itself.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingRadioContent

internal class ReminderFolderSelectedRef(
    private val activity: SettingsActivity,
) {
    fun dispatchReminderFolderSelected(
        it: ItemSettingRadioContent.RadioItem,
        onDone: () -> Unit,
    ) {
        activity.onItemReminderFolderSelected(it, onDone)
    }
}
