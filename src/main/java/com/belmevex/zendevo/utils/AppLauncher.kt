package com.belmevex.zendevo.utils

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater

/** The inflater of the year review's and the notebook charts' views, and their dp sizes. */
object AppLauncher {
    fun layoutInflater(context: Context): LayoutInflater = LayoutInflater.from(context)

    fun inflaterOf(context: Context): LayoutInflater = LayoutInflater.from(context)

    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
