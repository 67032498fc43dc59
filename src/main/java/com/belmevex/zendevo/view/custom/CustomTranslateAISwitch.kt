/*
 * Two-tab switch between a translate tab and an AI tab, with a highlight background behind the
 * selected one. Clicks and selectTab both first ask onTabSelected, which receives the tab and
 * whether the change is animated, and which can block the change by returning false. An animated
 * change slides the old highlight toward the new tab. updateSelectionState then swaps the text and
 * icon colours and which highlight is visible, based on previousTabSelected.
 */
package com.belmevex.zendevo.view.custom

import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import D7.CustomTranslateAISwitchBinding
import com.belmevex.zendevo.R.color as ColorRes
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ca.tint
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.show

class CustomTranslateAISwitch @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	private val binding = CustomTranslateAISwitchBinding.inflate(LayoutInflater.from(context), this, true)

	/**
	 * While this is UNDEFINED, animateToTab starts no slide and applies the selection state
	 * directly.
	 */
	var previousTabSelected = UNDEFINED // 1 is left, 2 is right

	/**
	 * A null callback allows every change; only an explicit false blocks it.
	 */
	var onTabSelected: ((Int, Boolean) -> Boolean)? = null
	var spreadWidth = false
		set(value) {
			field = value
			if (value) spreadToMaxItemWidth()
		}
	/**
	 * When false, applyMaxItemWidth leaves the tab widths as they were laid out.
	 */
	var useMaxItemWidth = true

	/** Gives both tabs the wider one's width, once the switch is laid out. */
	private fun spreadToMaxItemWidth() {
		binding.root.doOnLayout { applyMaxItemWidth() }
	}

	private fun applyMaxItemWidth() {
		if (!useMaxItemWidth) return
		// Measured widths of 120 and 90 px give a maxWidth of 120, which is passed for both tab
		// ids.
		val maxWidth = maxOf(binding.translateTabClick.measuredWidth, binding.aiTabClick.measuredWidth)
		ConstraintSet().apply {
			p(binding.root)
			x(binding.translateTabClick.id, maxWidth)
			x(binding.aiTabClick.id, maxWidth)
			i(binding.root)
		}
	}


	/**
	 * setSelectedBackground sets this before a slide, and its width is the slide distance.
	 */
	private var selectedBackground: FrameLayout = binding.translateBackground


	var switchBackground: Drawable?
		get() = binding.root.background
		set(value) {
			binding.root.background = value
		}

	fun getContainerView(): ConstraintLayout {
		return binding.containerView
	}

	fun getTitleTab1(): CustomTextView {
		return binding.tvTranslate
	}

	fun getTitleTab2(): CustomTextView {
		return binding.tvAi
	}

	fun setTranslateBackGroundResource(resId: Int) {
		binding.translateBackground.setBackgroundResource(resId)
	}

	init {
		binding.translateTabClick.setOnClickListener { onTranslateTabClick(it) }
		binding.aiTabClick.setOnClickListener { onAiTabClick(it) }

		if (spreadWidth) spreadToMaxItemWidth()
	}

	private fun setAISelected(isSelected: Boolean) {
		if (isSelected) {
			binding.tvAi.setTextColor(ContextCompat.getColor(context, ColorRes.ai_selected))
			binding.ivAi.tint(ColorRes.ai_selected)
		} else {
			binding.tvAi.setTextColor(ContextCompat.getColor(context, ColorRes.ai_unselected_text))
			binding.ivAi.tint(ColorRes.ai_unselected_icon)
		}
	}

	private fun setTranslateSelected(isTranslateSelected: Boolean) {
		if (isTranslateSelected) {
			binding.tvTranslate.setTextColor(ContextCompat.getColor(context, ColorRes.translate_selected_text))
		} else {
			binding.tvTranslate.setTextColor(ContextCompat.getColor(context, ColorRes.translate_unselected_text))
		}
	}

	fun animateToTab(targetTab: Int) {
		// Reselecting the current tab does nothing and does not call onTabSelected.
		if (targetTab == previousTabSelected) return

		if (onTabSelected?.invoke(targetTab, true) == false) {
			return
		}

		// This must run before createSlideAnimation, whose distance uses the target tab's
		// background width.
		setSelectedBackground(targetTab)
		val slideAnimation = createSlideAnimation(targetTab)
		// The slide runs on the old tab's highlight, and colours and visibility change only when
		// it ends. With no previous tab there is nothing to slide, so the state is applied at
		// once.
		when (previousTabSelected) {
			TAB_TRANSLATE -> {
				binding.translateBackground.startAnimation(slideAnimation)
			}

			TAB_AI -> {
				binding.aiBackground.startAnimation(slideAnimation)
			}

			else -> {
				previousTabSelected = targetTab
				updateSelectionState()
			}
		}

		// This is updated before the slide finishes, so the end listener reads the new tab, and a
		// tap during the slide is compared against it.
		previousTabSelected = targetTab
	}

	private fun setSelectedBackground(targetTab: Int) {
		selectedBackground = when (targetTab) {
			TAB_TRANSLATE -> binding.translateBackground
			TAB_AI -> binding.aiBackground
			else -> return
		}
	}

	private fun createSlideAnimation(targetTab: Int): TranslateAnimation {
		// Tab ids 1 and 2 make tabDiff +1 or -1. Going from translate to AI with a 150 px
		// background, the slide is +150 px to the right.
		val tabDiff = targetTab - previousTabSelected
		val distance = tabDiff * selectedBackground.width
		val animation = TranslateAnimation(0f, distance.toFloat(), 0f, 0f).apply {
			duration = 200
			setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationStart(animation: Animation?) {}
				override fun onAnimationEnd(animation: Animation?) {
					updateSelectionState()
				}

				override fun onAnimationRepeat(animation: Animation?) {}
			})
		}
		return animation
	}

	private fun updateSelectionState() {
		// Any value other than the two tab ids changes nothing.
		when (previousTabSelected) {
			TAB_TRANSLATE -> {
				setTranslateSelected(true)
				setAISelected(false)
				hide(binding.aiBackground)
				show(binding.translateBackground)
			}
			TAB_AI -> {
				setAISelected(true)
				setTranslateSelected(false)
				hide(binding.translateBackground)
				show(binding.aiBackground)
			}
		}
	}

	fun selectTab(targetTab: Int, animated: Boolean) {
		if (animated) {
			animateToTab(targetTab)
		} else {
			// Unlike animateToTab, this path calls onTabSelected even for the tab that is already
			// selected.
			if (onTabSelected?.invoke(targetTab, false) == false) {
				return
			} else {
				previousTabSelected = targetTab
				updateSelectionState()
			}
		}
	}

	private fun onTranslateTabClick(view: View) {
		animateToTab(TAB_TRANSLATE)
	}

	private fun onAiTabClick(view: View) {
		animateToTab(TAB_AI)
	}


	companion object {
		const val TAB_TRANSLATE = 1
		const val TAB_AI = 2
		const val UNDEFINED = -1
	}
}
