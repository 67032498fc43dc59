/*
 * Builds a two-item, tap-to-toggle segmented control that mirrors a stored preference: the start
 * index comes from prefs, and each change writes the preference back and posts an EventBus event.
 */
package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.attr as ThemeColors
import android.content.Context
import android.util.AttributeSet
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.greenrobot.eventbus.EventBus
import utils.resolveThemeColor

class SegmentdSearchMode(context: Context, attrs: AttributeSet?) : SegmentedControl(context, attrs) {

    private val prefs = AppPreferences(context, "PREF_ZENDEVO")

    init {
        setContainerBackground(DrawableRes.bg_segment_search_mode)
        setIndicatorColor(resolveThemeColor(context, ThemeColors.SEARCH_INDICATOR))
        // These flags are set before setItems because item layout params are built from them only
        // when items are added.
        itemPaddingHPx = 0
        useSquareItems = true
        tapToToggle = true
        setItems(
            listOf("cn", prefs.getTraditionalLabel()),
            if (prefs.isSimplified()) 0 else 1
        )
        // Position 0 stores true and position 1 stores false.
        listener = { position ->
            prefs.setSimplified(position == 0)
            EventBus.getDefault().post(EventType.EVENT_SEARCH_MODE)
        }
    }
}
