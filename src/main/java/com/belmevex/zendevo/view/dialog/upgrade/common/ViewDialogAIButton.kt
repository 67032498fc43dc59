/*
 * Button with an icon and label whose sizes, corner radius and stroke come from XML attributes.
 * The constructor reads them with 14dp and 14sp defaults, and applyAttributes then pushes them
 * once into the inflated binding.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import databinding.ViewAiButtonBinding
import extensions.clipAndRadius
import extensions.setBgStroke
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import util.DensityUtils

class ViewDialogAIButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public, so callers can set the icon and label directly on the binding.
     */
    val binding = ViewAiButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private var iconWidth = 0f
    private var iconHeight = 0f
    private var textSize = 0f
    private var cornerRadius = 0f
    private var strokeWidth = 0f

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.ViewDialogAIButton, defStyleAttr, 0).apply {
            try {
                // Icon width and height share this 14dp default. The text default uses sp, so it
                // follows the user's font scale.
                val defIcon = DensityUtils.dpToPx(14f, context)
                val defText = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f,
                    this@ViewDialogAIButton.resources.displayMetrics
                )

                iconWidth = getDimension(StyleableRes.ViewDialogAIButton_iconWidth, defIcon)
                iconHeight = getDimension(StyleableRes.ViewDialogAIButton_iconHeight, defIcon)
                textSize = getDimension(StyleableRes.ViewDialogAIButton_textSize, defText)
                // A radius or stroke of 0 means none is applied; see the checks in
                // applyAttributes.
                cornerRadius = getDimension(StyleableRes.ViewDialogAIButton_cornerRadius, 0f)
                strokeWidth = getDimension(StyleableRes.ViewDialogAIButton_strokeWidth, 0f)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Returns the TypedArray to the system even when reading fails.
                recycle()
            }
        }

        applyAttributes()
    }

    private fun applyAttributes() {
        binding.apply {

            // 1. Icon
            icon.layoutParams = icon.layoutParams.apply {
                // Dimensions are truncated to whole pixels. For example, 14dp at 2.625 density is
                // 36.75 px, which becomes 36.
                width = iconWidth.toInt()
                height = iconHeight.toInt()
            }

            // 2. Text size
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            if (cornerRadius > 0f)
                label.clipAndRadius(cornerRadius.toInt())

            // The stroke replaces the root background with bgAiButton drawn with the
            // aiButtonStroke colour at this width.
            if (strokeWidth > 0f) {
                val color = ContextCompat.getColor(context, ColorRes.aiButtonStroke)
                root.setBgStroke(DrawableRes.bgAiButton, strokeWidth, color)
            }
        }
    }
}
