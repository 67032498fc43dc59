package com.belmevex.zendevo.level

import android.content.Context
import com.belmevex.zendevo.R

/** The names of the tiny lessons' levels, level 1 first. */
object LevelNames {
    fun getNames(context: Context): List<String> = context.resources.getStringArray(R.array.lesson_level_names).toList()
}
