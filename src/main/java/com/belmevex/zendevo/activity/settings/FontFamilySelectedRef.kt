/*
 * Forwards a font family selection, meaning the item and its list position, unchanged to the
 * activity's onFontFamilyClick handler.
 */
package com.belmevex.zendevo.activity.settings

import com.belmevex.zendevo.adapter.settings.content.ItemSettingImageTextContent

internal class FontFamilySelectedRef(
    private val activity: SettingsActivity,
) {
    fun dispatchFontFamilySelected(item: ItemSettingImageTextContent, position: Int) {
        activity.onFontFamilyClick(item, position)
    }
}
