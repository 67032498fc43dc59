/*
 * Forwards a language selection, meaning the item and its list position, unchanged to the
 * activity's onItemLanguageSelected handler.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingImageTextContent

internal class LanguageSelectedRef(
    private val activity: SettingsActivity,
) {
    fun dispatchLanguageSelected(item: ItemSettingImageTextContent, position: Int) {
        activity.onItemLanguageSelected(item, position)
    }
}
