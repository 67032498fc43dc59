/*
 * Turns two radio buttons into a single 1x/2x zoom toggle. The buttons are disabled, so a click on
 * the group flips which one is checked, and each change tells zoomListener whether 2x is now
 * checked.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.belmevex.zendevo.R
import androidx.core.content.res.ResourcesCompat
import com.belmevex.zendevo.utils_helper.app.AppPreferences

class RadioGroupZoomCamera(context: Context, attrs: AttributeSet?) :
    RadioGroup(context, attrs) {

    private val button1x: RadioButton?
    private val button2x: RadioButton?
    private var use1x = true
    var zoomListener: ((is2x: Boolean) -> Unit)? = null

    init {
        val pref = AppPreferences(context, "PREF_ZENDEVO")
        this.use1x = true
        inflate(context, R.layout.radio_group_zoom_camera, this)
        button1x = findViewById(R.id.switch_1x)
        button2x = findViewById(R.id.switch_2x)
        button1x?.typeface = ResourcesCompat.getFont(context, if (pref.getFontFamily() == 0) {
            R.font.chalkboardseregular
        } else R.font.wixmadefortextmedium)
        button2x?.typeface = button1x?.typeface
        // Disabled buttons leave clicks to the group's own click listener below.
        button1x?.isEnabled = false
        button1x?.isClickable = false
        button2x?.isEnabled = false
        button2x?.isClickable = false
        // Reports false for 1x, and also when the check is cleared.
        setOnCheckedChangeListener { _, id -> zoomListener?.invoke(id == R.id.switch_2x) }
        this.isEnabled = true
        this.isClickable = true
        // With nothing checked, a click selects 1x.
        this.setOnClickListener { check(if (checkedRadioButtonId == R.id.switch_1x) R.id.switch_2x else R.id.switch_1x) }
        // This first check happens while zoomListener is still null, so it reports nothing.
        this.check(if (this.use1x) R.id.switch_1x else R.id.switch_2x)
    }

    companion object {
        const val DEFAULT_ZOOM = 0
    }
}
