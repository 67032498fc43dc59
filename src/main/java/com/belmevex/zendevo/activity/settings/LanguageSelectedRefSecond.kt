/*
 * Forwards a language selection to the activity's onItemLanguageSelected, passing the chosen item
 * and its position through without any change.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingImageTextContent

internal class LanguageSelectedRefSecond(
    private val activity: SettingsActivity,
) {
    fun dispatchLanguageSelected(item: ItemSettingImageTextContent, position: Int) {
        activity.onItemLanguageSelected(item, position)
    }
}
