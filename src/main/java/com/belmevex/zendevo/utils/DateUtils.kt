package com.belmevex.zendevo.utils

import java.util.Calendar

object DateUtils {
    /** This week in milliseconds: from Monday 00:00 to the next Monday 00:00. */
    fun weekRange(): Pair<Long, Long> {
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
        }
        val end = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 7) }
        return start.timeInMillis to end.timeInMillis
    }
}
