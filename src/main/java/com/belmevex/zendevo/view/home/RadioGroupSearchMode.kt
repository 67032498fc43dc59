/*
 * Shows a two-button source/target search-mode switch and keeps the choice in the "searchMode"
 * preference. Init inflates the buttons, fonts them from a stored preference, and disables them so
 * they cannot be tapped directly. It then installs a listener that saves the mode on every change.
 * Taps on the group itself flip between the two buttons. The stored mode is read last, and
 * checking its button fires the listener once, which writes the same value back.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.R
import util.PrefStore

class RadioGroupSearchMode @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {
    /**
     * True while the source button is checked, false while the target is.
     */
    private var searchMode = true
    private var switchSrc: RadioButton? = null
    private var switchTar: RadioButton? = null
    private val sharPref = PrefStore(context, "PREF_ZENDEVO")

    init {
        inflate(context, R.layout.radio_group_search_mode, this)
        switchSrc = findViewById(R.id.switch_src)
        switchTar = findViewById(R.id.switch_tar)

        switchTar?.text = sharPref.getTargetLanguageLabel()
        switchSrc?.typeface = ResourcesCompat.getFont(context, if (sharPref.getFontType() == 0) R.font.chalkboardselight else R.font.wixmadefortextregular)
        switchTar?.typeface = switchSrc?.typeface
        switchSrc?.isEnabled = false
        switchSrc?.isClickable = false
        switchTar?.isEnabled = false
        switchTar?.isClickable = false

        setOnCheckedChangeListener { _, checkedId ->
            searchMode = checkedId == R.id.switch_src

            sharPref.sharedPreferences.edit { putBoolean("searchMode", searchMode) }
        }

        isEnabled = true
        isClickable = true

        // Picks whichever button is not current; the checked-change listener then updates
        // searchMode and saves it.
        setOnClickListener {
            val id = if (searchMode) R.id.switch_tar else R.id.switch_src
            check(id)
        }

        // With no stored value the mode defaults to true, so source is checked.
        searchMode = sharPref.sharedPreferences.getBoolean("searchMode", true)
        check(if (!searchMode) R.id.switch_tar else R.id.switch_src)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
