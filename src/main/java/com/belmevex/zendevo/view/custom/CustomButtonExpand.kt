/*
 * Compound button that inflates its own layout and styles its icon, label and background from
 * fixed resources. A click anywhere on it goes to the single listener set through
 * setOnCustomizeClickListener.
 */
package com.belmevex.zendevo.view.custom

import androidx.core.content.ContextCompat
import com.belmevex.zendevo.databinding.CustomButtonExpandBinding
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.extensions.setOnClick

class CustomButtonExpand @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

	/**
	 * Passing this and true attaches the inflated layout to this view during construction.
	 */
	private val binding = CustomButtonExpandBinding.inflate(LayoutInflater.from(context), this, true)
	private var onCustomizeClickListener: (() -> Unit)? = null

	init {
		binding.root.setBackgroundResource(DrawableRes.bg_button_expand)
		binding.imgButton.setImageResource(DrawableRes.ic_expand)
		binding.imgButton.setColorFilter(ContextCompat.getColor(context, ColorRes.expand_icon_tint))
		binding.tvLabel.setTextColor(ContextCompat.getColor(context, ColorRes.expand_label_text))
		binding.tvLabel.text = context.getString(StringRes.expand_label)
		// setOnClick is a project extension. The click reaches onButtonClick, which ignores the
		// view it is given.
		binding.root.setOnClick { onButtonClick(it) }
	}

	private fun onButtonClick(view: View) {
		onCustomizeClickListener?.invoke()
	}

	fun setOnCustomizeClickListener(listener: () -> Unit) {
		// A later call replaces the earlier listener, and clicks do nothing until one is set.
		onCustomizeClickListener = listener
	}
}
