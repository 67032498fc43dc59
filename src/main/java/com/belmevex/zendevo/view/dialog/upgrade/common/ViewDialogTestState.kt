/*
 * Shows a test progress card: init reads the title, progress, max, icon key and status from XML
 * attributes, and bindViews writes the title, a "progress/max" label, the progress bar and the
 * mapped icon, then calls applyStatus to colour and label the card. applyStatus is public and
 * reads the status field, so a caller can change status and call it again to restyle; the other
 * fields are shown only during construction. Status values other than NORMAL and VIP leave the
 * colours, button and subtitle as the layout defines them.
 */
package com.belmevex.zendevo.view.dialog.upgrade.common

import databinding.ViewDialogTestStateBinding
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.R.color as ColorRes
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

@Suppress("UNCHECKED_CAST")
class ViewDialogTestState @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding =
        ViewDialogTestStateBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        const val NORMAL = 0
        const val VIP = 1
    }

    // Map icon: key -> Drawable
    private val iconMap = mapOf(
        0 to DrawableRes.testStateIconFirst,
        1 to DrawableRes.testStateIconSecond,
        2 to DrawableRes.testStateIconThird,
        3 to DrawableRes.testStateIconFourth
    )

    // Attribute hiện tại
    var title: String = ""
    /**
     * The same default is used when the testMax attribute is missing.
     */
    var max: Int = 200
    var progress: Int = 0
    var iconKey: Int = 0
    var status: Int = 0

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.ViewDialogTestState, defStyleAttr, 0)
            .apply {
                try {
                    title = getString(StyleableRes.ViewDialogTestState_testTitle).orEmpty()
                    progress = getInt(StyleableRes.ViewDialogTestState_testProgress, 0)
                    max = getInt(StyleableRes.ViewDialogTestState_testMax, 200)
                    iconKey = getInt(StyleableRes.ViewDialogTestState_testIcon, 0)
                    status = getInt(StyleableRes.ViewDialogTestState_testStatus, NORMAL)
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
        with(binding) {
            titleView.text = title
            // The label shows the raw numbers even when progress is out of range, for example
            // "250/200".
            progressText.text = "$progress/$max"
            binding.progressBar.max = max
            // Progress outside 0..max is not passed to the bar, which keeps its previous value;
            // with max 200, progress 250 is skipped while 120 is set.
            if (progress in 0..max) {
                binding.progressBar.progress = progress
            }
            // Keys 0 to 3 have drawables in iconMap; any other key leaves the layout's icon as it
            // is.
            iconMap[iconKey]?.let { icon.setImageResource(it) }
        }
        applyStatus()
    }

    fun applyStatus() {
        with(binding) {
            when (status) {
                NORMAL -> {
                    // SRC_IN tints the icon's opaque pixels with the status colour, keeping its
                    // shape.
                    progressBar.setIndicatorColor(ContextCompat.getColor(context, ColorRes.testStateProgressNormal))
                    icon.setColorFilter(ContextCompat.getColor(context, ColorRes.testStateIconNormal), PorterDuff.Mode.SRC_IN)
                    actionButton.setBackgroundResource(DrawableRes.testStateButtonNormalBackground)
                    actionButton.text = context.getString(StringRes.testStateButtonNormal)
                    subtitle.text = context.getString(StringRes.testStateSubtitleNormal)
                }
                VIP -> {
                    progressBar.setIndicatorColor(ContextCompat.getColor(context, ColorRes.testStateProgressVip))
                    icon.setColorFilter(ContextCompat.getColor(context, ColorRes.testStateIconVip), PorterDuff.Mode.SRC_IN)
                    actionButton.setBackgroundResource(DrawableRes.testStateButtonVipBackground)
                    actionButton.text = context.getString(StringRes.testStateButtonVip)
                    subtitle.text = context.getString(StringRes.testStateSubtitleVip)
                }
            }
        }
    }
}
