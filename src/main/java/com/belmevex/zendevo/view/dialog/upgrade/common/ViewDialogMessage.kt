/*
 * Shows a dialog message line built from XML attributes: init reads the message text, a style
 * number and a fullWidth flag, then bindViews writes the text in all caps and picks the indicator
 * background from the style. Style 1 selects the alternate background, while 0 and every other
 * value use the default one. When fullWidth is set, the indicator's ConstraintLayout params get a
 * width-from-height ratio.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import com.belmevex.zendevo.databinding.ViewDialogMessageBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

@Suppress("UNCHECKED_CAST")
class ViewDialogMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ViewDialogMessageBinding.inflate(LayoutInflater.from(context), this, true)

    companion object

    var message: String = ""

    var style: Int = 0

    var fullWidth: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.ViewDialogMessage, defStyleAttr, 0)
            .apply {
                // A failing read leaves later fields at their defaults (empty text, style 0,
                // fullWidth false), and recycle still runs in finally.
                try {
                    message = getString(StyleableRes.ViewDialogMessage_message).orEmpty()
                    style = getInt(StyleableRes.ViewDialogMessage_style, 0)
                    fullWidth = getBoolean(StyleableRes.ViewDialogMessage_fullWidth, false)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                finally {
                    recycle()
                }
            }
        bindViews()
    }

    private fun bindViews() {
        binding.messageView.text = message
        binding.messageView.isAllCaps = true
        binding.indicator.setBackgroundResource(
            when (style) {
                0 -> DrawableRes.dialogMessageBackground
                1 -> DrawableRes.dialogMessageAltBackground
                else -> DrawableRes.dialogMessageBackground
            }
        )
        if (fullWidth) {
            val indicator = binding.indicator
            indicator.layoutParams = (indicator.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // The W prefix tells ConstraintLayout to compute the width from the height, so the
                // width becomes three times the height.
                dimensionRatio = "W,3:1"
            }
        }
    }
}
