package com.belmevex.zendevo.home

import android.content.Context
import android.text.format.DateUtils
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.StreakDayAdapter
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.settings.installAchievements
import com.belmevex.zendevo.view.home.ViewPersonalHome
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import com.belmevex.zendevo.utils_helper.app.Application
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PersonalHomeTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun thePersonalCardShowsTheStreakOnThisWeeksDays() {
        // Two days up to yesterday: today's start makes it three (Robolectric reports no process
        // lifecycle: the test hands the app its start as Android does).
        val app = RuntimeEnvironment.getApplication() as Application
        app.getSharedPreferences("LearningState", Context.MODE_PRIVATE).edit()
            .putInt("streak", 2).putLong("time_today", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS).commit()
        installAchievements(app)
        app.onStart(ProcessLifecycleOwner.get())
        val card = startOnHome().homeCards().filterIsInstance<ViewPersonalHome>().single()

        assertEquals("3 days", card.findViewById<TextView>(R.id.tvStreakDay).text.toString())
        val week = card.findViewById<RecyclerView>(R.id.rvPersonal).adapter as StreakDayAdapter
        // Monday first; the streak's days of earlier weeks are not shown.
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        val marked = (0 until week.itemCount).filter { week.days[it].isInStreak }
        assertEquals(((today - 2).coerceAtLeast(0)..today).toList(), marked)
    }

    @Test
    fun aReturnOnTheSameDayOfTheMonthAYearLaterStartsTheStreakAgain() {
        // Five days up to the same date a year ago: today's start is a first day again.
        val app = RuntimeEnvironment.getApplication() as Application
        val yearAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        app.getSharedPreferences("LearningState", Context.MODE_PRIVATE).edit()
            .putInt("streak", 5).putLong("time_today", yearAgo).commit()
        installAchievements(app)
        app.onStart(ProcessLifecycleOwner.get())
        val card = startOnHome().homeCards().filterIsInstance<ViewPersonalHome>().single()

        assertEquals("1 day", card.findViewById<TextView>(R.id.tvStreakDay).text.toString())
    }
}
