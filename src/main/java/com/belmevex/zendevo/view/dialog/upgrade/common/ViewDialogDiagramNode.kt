/*
 * Round labelled diagram node that reads its label and selected state from XML once at
 * construction and styles the inflated circle text to match. Both values are private and have no
 * setters, so the look is fixed after inflation.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.ViewDiagramNodeBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.styleable as StyleableRes

class ViewDialogDiagramNode @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewDiagramNodeBinding.inflate(LayoutInflater.from(context), this, true)

    private var label: String = ""
    private var selected: Boolean = false

    init {

        context.obtainStyledAttributes(attrs, StyleableRes.ViewDialogDiagramNode, defStyleAttr, 0).apply {
            try {

                // A missing label gives an empty circle.
                label = getString(StyleableRes.ViewDialogDiagramNode_label) ?: ""
                selected = getBoolean(StyleableRes.ViewDialogDiagramNode_selected, false)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recycle()
            }
        }

        // Runs once after the attributes are read; later changes to the fields would not reach the
        // view.
        applyStyle()
    }

    private fun applyStyle() {
        binding.circleText.apply {

            // text
            text = label

            // Selected nodes swap both text colour and background drawable; otherwise the primary
            // text colour and the default background are used.
            if (selected) {
                setTextColor(ContextCompat.getColor(context, ColorRes.textNodeSelected))
                setBackgroundResource(DrawableRes.bgNodeSelected)
            } else {
                setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary))
                setBackgroundResource(DrawableRes.bgNodeDefault)
            }
        }
    }
}
