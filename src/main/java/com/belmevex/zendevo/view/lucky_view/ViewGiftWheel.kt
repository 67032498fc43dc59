/*
 * Shows one wheel prize in a card and forwards its buttons to the host. setupViews must run first,
 * because it stores the item that share reads and picks gradients and a background from the item's
 * kind. Close and the wheel area call onClose and onUse, which do nothing until the host sets
 * them, while share copies the title itself.
 */
package com.belmevex.zendevo.view.lucky_view

import databinding.ViewGiftWheelBinding
import com.belmevex.zendevo.R
import model.WheelItem
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import helper.ClipboardHelper
import util.StreakUtil
import common.AppLauncher
import extensions.applyColorGradient
import extensions.applyTwoColorGradient
import com.belmevex.zendevo.extensions.setOnClick

class ViewGiftWheel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewGiftWheelBinding = ViewGiftWheelBinding.inflate(AppLauncher.layoutInflater(context), this, true)

    var onClose: (() -> Unit)? = null

    var onUse: (() -> Unit)? = null

    var onShare: (() -> Unit)? = null

    /**
     * Set by setupViews and null before that.
     */
    private var currentItem: WheelItem? = null

    init {
        binding.layoutClose.setOnClick { onCloseClick(it) }
        binding.layoutShare.setOnClick {
            onShareClick(context, it)
        }
        binding.layoutWheel.setOnClick{ onUseClick(it) }
    }

    private fun onCloseClick(view: View) {
        onClose?.invoke()
    }

    private fun onShareClick(context: Context, view: View) {
        // Without a prior setupViews call, the copied text is an empty string.
        ClipboardHelper.copy(context, binding.constraintTop, currentItem?.title ?: "", true)
    }

    private fun onUseClick(view: View) {
        onUse?.invoke()
    }

    fun setupViews(item: WheelItem) {
        currentItem = item

        binding.tvLabel.text = item.label
        binding.tvDescription.text = item.description
        binding.tvTitle.text = item.title
        binding.imageIcon.setImageResource(item.imageRes)

        // Kinds 1 and 2 expect two entries here and other kinds expect three; with any other count
        // no gradient is drawn and only the background changes.
        val colors = StreakUtil.gradientColors(item.kind)

        // Kind 1 maps to the blue background, 2 to yellow, and every other value to red.
        when (item.kind) {
            1 -> {
                if (colors.size == 2) {
                    val startColor = colors[0]
                    val endColor = colors[1]
                    binding.tvTitle.applyTwoColorGradient(startColor, endColor)
                    binding.tvLabel.setVerticalGradient(startColor, endColor)
                }

                binding.background.setBackgroundResource(R.drawable.bg_parallelogram_blue)
            }

            2 -> {
                if (colors.size == 2) {
                    val startColor = colors[0]
                    val endColor = colors[1]
                    binding.tvTitle.applyTwoColorGradient(startColor, endColor)
                    binding.tvLabel.setVerticalGradient(startColor, endColor)
                }
                binding.background.setBackgroundResource(R.drawable.bg_parallelogram_yellow)
            }

            else -> {
                if (colors.size == 3){
                    // Unlike the two-color branches, these entries go through AppLauncher.color
                    // with the context before being drawn.
                    val startColor = AppLauncher.color(context, colors[0])
                    val centerColor = AppLauncher.color(context, colors[1])
                    val endColor = AppLauncher.color(context, colors[2])

                    binding.tvTitle.applyColorGradient(
                        colors = intArrayOf(
                            startColor,
                            centerColor,
                            endColor
                        ),
                        positions = floatArrayOf(0f, 0.5f, 1f)

                    )

                    // The label's gradient skips the center color and runs from the first entry
                    // straight to the last.
                    binding.tvLabel.setHorizontalGradient(startColor, endColor)
                }

                binding.background.setBackgroundResource(R.drawable.bg_parallelogram_red)
            }
        }
    }

}
