/*
 * Forwards a study selection, meaning the item and its index, unchanged to the activity's
 * onItemStudySelected handler.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingTextContent

internal class StudySelectedRefThird(
    private val activity: SettingsActivity,
) {
    fun dispatchStudySelected(item: ItemSettingTextContent, index: Int) {
        activity.onItemStudySelected(item, index)
    }
}
