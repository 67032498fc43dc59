/*
 * Content view for a Material snackbar. It inflates a layout that holds a status icon, a progress
 * bar, a message and action text, and exposes those views for the caller to fill.
 */
package com.belmevex.zendevo.view.custom

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.google.android.material.snackbar.ContentViewCallback

class CustomSnackbarView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

	/**
	 * Runs before the property initializers below, which look up the child views in the inflated
	 * layout.
	 */
	init {
		inflate(context, LayoutId.custom_snackbar_view, this)
		clipToPadding = false
	}

	val ivStatus: ImageView = findViewById(IdRes.iv_status)
	val progressBar: ProgressBar = findViewById(IdRes.progress_bar)

	val tvMessage: TextView = findViewById(IdRes.tv_message)
	val tvAction: TextView = findViewById(IdRes.tv_action)

	override fun animateContentIn(delay: Int, durationMs: Int) {
		// Image animation in
		val scaleX = ObjectAnimator.ofFloat(ivStatus, View.SCALE_X, 0f, 1f)
		val scaleY = ObjectAnimator.ofFloat(ivStatus, View.SCALE_Y, 0f, 1f)

		AnimatorSet().apply {
			// The icon pops from zero to full size with a short overshoot over a fixed 500 ms,
			// starting immediately.
			interpolator = OvershootInterpolator()
			duration = 500
			playTogether(scaleX, scaleY)
			start()
		}
	}

	override fun animateContentOut(delay: Int, durationMs: Int) {}
}
