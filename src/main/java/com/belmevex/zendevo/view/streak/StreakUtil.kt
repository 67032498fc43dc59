package com.belmevex.zendevo.view.streak

import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.StreakItem

object StreakUtil {
    /** The flame of the streak's level: a week, a month, a hundred days and more. */
    fun fireImageRes(streak: StreakItem): Int = when {
        streak.day >= 100 -> R.drawable.bg_streak_level_4
        streak.day >= 30 -> R.drawable.bg_streak_level_3
        streak.day >= 7 -> R.drawable.bg_streak_level_2
        else -> R.drawable.bg_streak_level_1
    }

    /** The smallest and largest text size (sp) of the day count: longer counts get smaller. */
    fun textSizeRange(streak: StreakItem): Pair<Float, Float> = when {
        streak.day >= 1000 -> 24f to 40f
        streak.day >= 100 -> 28f to 48f
        else -> 32f to 56f
    }
}
