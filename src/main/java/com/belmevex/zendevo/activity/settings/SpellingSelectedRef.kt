/*
 * Forwards a spelling selection, meaning the item and its index, unchanged to the activity's
 * onTranscriptionClick handler.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingTextContent

internal class SpellingSelectedRef(
    private val activity: SettingsActivity,
) {
    fun dispatchSpellingSelected(item: ItemSettingTextContent, index: Int) {
        activity.onTranscriptionClick(item, index)
    }
}
