package com.belmevex.zendevo.utils

import android.content.Context
import android.util.TypedValue

/** Screen-density conversions. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
