package com.belmevex.zendevo.utils

import android.content.Context
import android.view.LayoutInflater

/** The inflater of the year review's views. */
object AppLauncher {
    fun layoutInflater(context: Context): LayoutInflater = LayoutInflater.from(context)
}
