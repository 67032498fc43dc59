/*
 * Forwards a font family selection to the activity's onFontFamilyClick, passing the chosen item
 * and its position through without any change.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingImageTextContent

internal class FontFamilySelectedRefSecond(
    private val activity: SettingsActivity,
) {
    fun dispatchFontFamilySelected(item: ItemSettingImageTextContent, position: Int) {
        activity.onFontFamilyClick(item, position)
    }
}
