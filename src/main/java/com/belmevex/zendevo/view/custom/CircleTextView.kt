/*
 * Makes the text view square by measuring normally and then setting both dimensions to the larger
 * one, so a 120×48 measure becomes 120×120.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import com.belmevex.zendevo.core.base.custom.CustomTextView

class CircleTextView constructor(context: Context, attrs: AttributeSet?) : CustomTextView(context, attrs) {
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		val width = measuredWidth
		val height = measuredHeight
		val measure = Math.max(width, height)
		setMeasuredDimension(measure, measure)
	}
}
