package com.belmevex.zendevo.drawable

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R

/** A rounded grey background that stands in a view while its content is loading. */
class RoundedDrawable(context: Context, radiusDp: Float) : GradientDrawable() {
    init {
        cornerRadius = radiusDp * context.resources.displayMetrics.density
        setColor(ContextCompat.getColor(context, R.color.colorTextGray) and 0x33FFFFFF)
    }

    fun applyTo(view: View) {
        view.background = this
    }

    companion object {
        /** Takes a loading background off view (any other background stays). */
        fun clear(view: View) {
            if (view.background is RoundedDrawable) view.background = null
        }
    }
}
