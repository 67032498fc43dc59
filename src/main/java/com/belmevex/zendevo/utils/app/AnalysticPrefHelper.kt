package com.belmevex.zendevo.utils.app

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import java.text.SimpleDateFormat
import java.util.Date

class AnalysticPrefHelper(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("LearningState", Context.MODE_PRIVATE)
    private val prefMain = PrefHelper(context, "PREF_ZENDEVO")
    private val editor: SharedPreferences.Editor = preferences.edit()
    private var handleAchievement: HandleAchievement? = null

    init {
        handleAchievement = AchievementDatabase(context).handleAchievement
    }

    /**
     * Setting stores the total and reports value/1000/3600 whole hours to achievements, e.g.
     * 7,200,000 ms gives 2.
     */
    var timeUsed: Long
        get() = preferences.getLong(TIME_USED, 0L)
        set(value) {
            editor.putLong(TIME_USED, value).apply()
            val hours = (value/1000/3600).toInt()
            handleAchievement?.updateOnline(hours)
        }
    /** The total learning time, as the profile's chart reads it. */
    fun getTotalTime(): Long = timeUsed

    val timeToday: Long
        get() = preferences.getLong(TIME_TODAY, 0)

    fun setTimeToday() {
        editor.putLong(TIME_TODAY, System.currentTimeMillis()).apply()
    }

    val streak: Int
        get() = preferences.getInt(STREAK, 1)
    fun setStreak() {
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val timeT = timeToday
        val day = simpleDateFormat.format(Date(timeT))
        val currentTimeMillis = System.currentTimeMillis()
        val currentDay = simpleDateFormat.format(Date(currentTimeMillis))
        // Runs only when the stored calendar day differs or nothing is stored; a zero timestamp is
        // never on the previous day, so the streak restarts at 1.
        if(day != currentDay || timeT == 0L) {
            // Last recorded day is the previous calendar day: continue the streak
            if(day == simpleDateFormat.format(Date(currentTimeMillis - DateUtils.DAY_IN_MILLIS)))
                updateStreak(streak + 1)
            else updateStreak(1)

            // apply() updates the in-memory value at once, so this reads the new streak.
            handleAchievement?.updateLogin(streak)
            // Stamped last so later calls on the same day skip the update.
            setTimeToday()
        }
    }

    /**
     * Any streak change also resets the PREF_ZENDEVO word-day count to 0.
     */
    private fun updateStreak(newValue: Int) {
        editor.putInt(STREAK, newValue).apply()
        prefMain.setArcCountWordDay(0)
    }

    fun updateDawn() {
        handleAchievement?.updateDawn(1)
    }

    fun updateMidnight() {
        handleAchievement?.updateMidnight(1)
    }

    companion object {
        val PREF_NAME = "LearningState"

        private const val TIME_USED = "time_used"
        private const val TIME_TODAY = "time_today"
        private const val STREAK = "streak"
    }
}
