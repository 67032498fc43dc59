/*
 * Keeps learning-usage state in the LearningState prefs: total time used, the timestamp of the
 * last use, and a daily streak, and passes values on to the achievement handler. setStreak
 * compares the stored last-use day with today, extends or resets the streak, reports it, and only
 * then stamps the current time as the last use. Every streak write also zeroes the day's word
 * count in the main prefs.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import android.content.SharedPreferences
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import java.text.SimpleDateFormat
import java.util.Calendar

class AnalysticPreferenceHelper(context: Context) {
    companion object {
        val PREF_NAME = "LearningState"
        private const val TIME_USED = "time_used"
        private const val TIME_TODAY = "time_today"
        private const val STREAK = "streak"
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val prefMain: PreferenceHelper = PreferenceHelper(context, "PREF_ZENDEVO")
    /**
     * One editor is shared by every setter, and each put is applied immediately.
     */
    private val editor: SharedPreferences.Editor = preferences.edit()
    /**
     * When this is null, all achievement updates are skipped.
     */
    private var handleAchievement: HandleAchievement? = AchievementDatabase(context).getHandleAchievement()

    fun setTimeUsed(value: Long) {
        editor.putLong(TIME_USED, value).apply()
        // milliseconds to whole hours
        val time = (value / 1000 / 3600).toInt()
        handleAchievement?.updateOnline(time)
    }

    fun getTimeUsed(): Long {
        return preferences.getLong(TIME_USED, 0)
    }

    fun setTimeToday() {
        editor.putLong(TIME_TODAY, System.currentTimeMillis()).apply()
    }

    fun getTimeToday(): Long {
        return preferences.getLong(TIME_TODAY, 0)
    }

    fun setStreak() {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        // On first use the stored 0 formats as the epoch date in the default time zone, so the
        // comparison falls through to a reset.
        val currentDate = dateFormat.format(getTimeToday()).split("/")
        val currentTime = System.currentTimeMillis()
        val nextDate = dateFormat.format(currentTime).split("/")
        val currentYear = currentDate[2].toInt()
        val currentMonth = currentDate[1].toInt()
        val currentDay = currentDate[0].toInt()
        val nextYear = nextDate[2].toInt()
        val nextMonth = nextDate[1].toInt()
        val nextDay = nextDate[0].toInt()
        // the streak continues only if the last use was the previous calendar day
        if (currentMonth == nextMonth && currentYear == nextYear && nextDay - currentDay == 1) {
            updateStreak(getStreak() + 1)
        } else if (currentYear == nextYear && nextMonth - currentMonth == 1 && nextDay == 1 && arrayListOf(
                28,
                29,
                30,
                31
            ).contains(currentDay) && currentDay == Calendar.getInstance().apply { timeInMillis = getTimeToday() }
                .getActualMaximum(Calendar.DAY_OF_MONTH) && currentTime - getTimeToday() <= 2 * 86400 * 1000
        ) {
            // Month rollover: the last use was on the final day of its month, today is day 1 of
            // the next month in the same year, and at most 48 hours have passed. For example,
            // 30/04 to 01/05.
            updateStreak(getStreak() + 1)
        } else if (nextYear - currentYear == 1 && currentMonth == 12 && nextMonth == 1 && currentDay == 31 && nextDay == 1) {
            // Year rollover: the last use was 31/12 and today is 01/01 of the following year.
            updateStreak(getStreak() + 1)
        } else {
            // Any other gap, such as a last use on 10/03 checked on 13/03, resets the streak to 1.
            updateStreak(1)
        }
        handleAchievement?.updateLogin(getStreak())
        // This must come after the comparison, because the checks above read the previous
        // timestamp.
        setTimeToday()
    }

    fun getStreak(): Int {
        // A streak that was never stored reads as 1.
        return preferences.getInt(STREAK, 1)
    }

    fun updateStreak(newValue: Int) {
        editor.putInt(STREAK, newValue).apply()
        // Every streak write, including a reset, sets the day's word count to 0.
        prefMain.setArcCountWordDay(0)
    }

    fun updateDawn() {
        handleAchievement?.updateDawn(1)
    }

    fun updateMidnight() {
        handleAchievement?.updateMidnight(1)
    }
}
