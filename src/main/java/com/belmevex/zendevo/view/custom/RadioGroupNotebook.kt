/*
 * Inflates a layout into itself and exposes the inflated search_view_switch view as radioGroup,
 * which is null when the layout lacks that id.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import com.belmevex.zendevo.R

class RadioGroupNotebook(context: Context, attrs: AttributeSet?) :
    RadioGroup(context, attrs) {
    var radioGroup: RadioGroup? = null

    init {
        inflate(context, R.layout.radio_group_notebook, this)
        radioGroup = findViewById(R.id.search_view_switch)
    }

}
