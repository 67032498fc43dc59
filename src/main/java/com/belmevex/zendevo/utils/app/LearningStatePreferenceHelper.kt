/*
 * Keeps learning progress in a private SharedPreferences file: a running usage total, the time of
 * the last recorded visit and a day streak. setStreak compares the calendar day of the last visit
 * with today to grow or reset the streak, then always records the current time as the new last
 * visit. All writes go through one editor created at construction, so a put staged without apply
 * is written by the next apply on that editor.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

class LearningStatePreferenceHelper(private val context: Context) {

    companion object {
        val PREF_NAME = "LearningState"
        private const val TIME_USED = "time_used"
        private const val TIME_TODAY = "time_today"
        private const val STREAK = "streak"
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = preferences.edit()

    var timeUsed: Long
        get() = preferences.getLong(TIME_USED, 0)
        set(value) { editor.putLong(TIME_USED, value).apply() }
    val timeToday: Long
        get() = preferences.getLong(TIME_TODAY, 0)
    /**
     * Besides the time, this apply also writes any value staged earlier on the shared editor, such
     * as the streak increment from setStreak.
     */
    fun setTimeToday(){
        editor.putLong(TIME_TODAY, System.currentTimeMillis()).apply()
    }
    val streak: Int
        get() = preferences.getInt(STREAK, 1)
    fun setStreak(){
        val date = SimpleDateFormat("dd/MM/yyyy")
        val lastTimeStr = date.format(Date(timeToday))
        val lastTime = lastTimeStr.split("/")
        val nowStr = date.format(Date(System.currentTimeMillis()))
        val now = nowStr.split("/")
        // Compares the formatted day, month and year. A change of month or year resets the
        // streak to 1 unless the last day was yesterday, and the same day leaves it unchanged.
        if(lastTime[1] == now[1] && lastTime[2] == now[2]){
            // Example: last visit on day 14 and today day 15 of the same month and year gives 1
            // and adds one, while a difference of 0 or below leaves the streak as it is.
            if(now[0].toInt() - lastTime[0].toInt() == 1){
                // Applied together with the time update in setTimeToday()
                editor.putInt(STREAK, streak + 1)
            }else if(now[0].toInt() - lastTime[0].toInt() > 1) {
                editor.putInt(STREAK, 1).apply()
            }
        }else if(lastTimeStr == date.format(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))){
            editor.putInt(STREAK, streak + 1)
        }else{
            editor.putInt(STREAK, 1).apply()
        }
        setTimeToday()
    }
}
