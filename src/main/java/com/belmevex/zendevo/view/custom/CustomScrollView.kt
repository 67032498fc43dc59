/*
 * Nested scroll view that reports changes of direction rather than every scroll event. The
 * listener hears onScrollDown or onScrollUp only when the direction flips, which scrollState
 * tracks.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class CustomScrollView constructor(context: Context?, attrs: AttributeSet?) : NestedScrollView(context!!, attrs) {

	interface ScrollDirectionListener {
		fun onScrollDown()
		fun onScrollUp()
	}

	/**
	 * 0 means no direction yet, so the first movement either way is reported.
	 */
	private var scrollState = 0
	var ignoredScroll = false
	var myScrollChangeListener: ScrollDirectionListener? = null

	override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
		super.onScrollChanged(l, t, oldL, oldT)
		// While ignoredScroll is true, movement is not tracked, so scrollState keeps its last
		// direction.
		if (ignoredScroll) return
		if (myScrollChangeListener != null) {
			if (t > oldT) {
				if (scrollState != SCROLL_STATE_DOWN) {
					myScrollChangeListener?.onScrollDown()
					scrollState = SCROLL_STATE_DOWN
				}
				return
			}
			if (t < oldT) {
				if (scrollState != SCROLL_STATE_UP) {
					myScrollChangeListener?.onScrollUp()
					scrollState = SCROLL_STATE_UP
				}
			}
		}
	}

	companion object {
		private const val SCROLL_STATE_DOWN = 1
		private const val SCROLL_STATE_UP = 2
	}
}
