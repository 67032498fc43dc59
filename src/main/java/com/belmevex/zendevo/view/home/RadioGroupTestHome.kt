/*
 * Wraps an inflated inner radio group of four exam tabs and reports the chosen tab as an index to
 * an optional callback. Fonts depend on the stored font-family choice: the first button gets a
 * heavier face, and the other three share one lighter face. Only selection changes on the inner
 * group are reported, mapped to 0 through 3 in button order.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.AppPreferences

class RadioGroupTestHome @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {
    private val prefs: AppPreferences = AppPreferences(context, "PREF_ZENDEVO")
    /**
     * Gets 0 for the first tab and 1, 2 or 3 for the others. While it is null, selection changes
     * are dropped.
     */
    var listener: ((tab: Int) -> Unit)? = null
    private var searchViewSwitch: RadioGroup? = null
    private var hskButton: RadioButton? = null
    private var tocflButton: RadioButton? = null
    private var d4Button: RadioButton? = null
    private var hskkButton: RadioButton? = null
    private var selectedButton: RadioButton? = null

    init {
        inflate(context, R.layout.radio_group_test_home, this)
        searchViewSwitch = findViewById(R.id.search_view_switch)
        hskButton = findViewById(R.id.switch_hsk)
        tocflButton = findViewById(R.id.switch_tocfl)
        d4Button = findViewById(R.id.switch_d4)
        hskkButton = findViewById(R.id.switch_hskk)

        // Font family 0 picks one typeface pair and any other value picks the other. This first
        // button gets the heavier face of the pair.
        hskButton?.typeface = ResourcesCompat.getFont(context, if (prefs.getFontFamily() == 0) R.font.chalkboardseregular else R.font.wixmadefortextmedium)
        selectedButton = hskButton
        tocflButton?.typeface = ResourcesCompat.getFont(context, if (prefs.getFontFamily() == 0) R.font.chalkboardselight else R.font.wixmadefortextregular)
        d4Button?.typeface = tocflButton?.typeface
        hskkButton?.typeface = tocflButton?.typeface

        // The listener sits on the inner group found in the layout, not on this outer RadioGroup,
        // so checks made on this view itself are not reported.
        searchViewSwitch?.setOnCheckedChangeListener { _, checkedId ->
            run {
                // Any other id, such as -1 when the selection is cleared, falls back to 0 and is
                // reported as the first tab.
                val selectedLang = when (checkedId) {
                    R.id.switch_hsk -> 0
                    R.id.switch_tocfl -> 1
                    R.id.switch_d4 -> 2
                    R.id.switch_hskk -> 3
                    else -> 0
                }
                listener?.invoke(selectedLang)
            }
        }
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
