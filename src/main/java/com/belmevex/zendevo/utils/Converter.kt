/*
 * Reads the clock in milliseconds or whole seconds, gets a Date's milliseconds, and turns dp
 * lengths into pixels with the context's display metrics.
 */
package com.belmevex.zendevo.utils

import android.content.Context
import android.util.TypedValue
import java.util.Date

class Converter {

    companion object {
        fun getTimeMilisecond(): Long {
            return System.currentTimeMillis()
        }

        fun date2Time(date: Date): Long {
            return date.time
        }

        fun getTimesSecond(): Long {
            // Integer division truncates, so 1999 ms gives 1 second.
            return getTimeMilisecond() / 1000
        }

        val timesSecond: Long
            /**
             * This name keeps the property's getter from clashing with getTimesSecond, which
             * already compiles to that JVM signature.
             */
            @JvmName("timesSecond") get() = getTimesSecond()

        fun dp2px(dp: Float, context: Context?): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context?.resources?.displayMetrics).toInt()
        }

    }

}
