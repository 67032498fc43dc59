package com.belmevex.zendevo.extensions

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Sets the text size in pixels. */
fun TextView.setTextSizePx(px: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px)

/** Sets the start margin in pixels (a view without margins is left as it is). */
fun View.setMarginStart(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = px
    layoutParams = params
}
