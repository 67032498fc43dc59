/*
 * Shows the user's streak in days, marks this week's streak days in a Monday-first list, and shows
 * a count of online minutes that grows by one each minute. The constructor reads the streak once,
 * builds the seven day items and starts the timer. continueTimer then reschedules itself, while
 * detach stops it and attach resumes it. onlineMinutes survives detach and attach, so the count
 * resumes instead of starting again at 1.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.adapter.StreakDayAdapter
import com.belmevex.zendevo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.databinding.ViewPersonalHomeBinding
import com.belmevex.zendevo.model.StreakDay
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import java.util.ArrayList
import java.util.Calendar

class ViewPersonalHome : ConstraintLayout {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val binding: ViewPersonalHomeBinding
    private var onlineMinutes: Int = 1
    private var timerJob: Job? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val prefs = AnalysticPrefHelper(context)
        val view = LayoutInflater.from(context).inflate(R.layout.view_personal_home, this, false)
        addView(view)
        binding = ViewPersonalHomeBinding.bind(view)
        val streakDays = prefs.streak
        val daysText = context.getString(R.string.days_format).format(streakDays)
        binding.tvStreakDay.text =
            if (streakDays > 1 && daysText.contains("day")) "${daysText}s" else daysText
        val days = listOf(
            StreakDay(context.getString(R.string.day_t2)),
            StreakDay(context.getString(R.string.day_t3)),
            StreakDay(context.getString(R.string.day_t4)),
            StreakDay(context.getString(R.string.day_t5)),
            StreakDay(context.getString(R.string.day_t6)),
            StreakDay(context.getString(R.string.day_t7)),
            StreakDay(context.getString(R.string.day_cn))
        )
        val customDayIndex = getCustomDayOfWeekIndex()
        // Walks back streak minus one days from today, clamped at Monday. On Wednesday (2), a
        // streak of 5 gives 2-4=-2, clamped to 0, which marks Monday to Wednesday. A streak of 0
        // gives 3, which is above today, so the loop below marks nothing.
        val historyIndex = (customDayIndex - (streakDays - 1)).coerceAtLeast(0)
        for (i in customDayIndex downTo historyIndex) {
            days[i].isInStreak = true
            // Today is the highest marked index and the streak start is the lowest. With a streak
            // of 1, the single marked item is both.
            days[i].isToday = (i == customDayIndex)
            days[i].isStreakStart = (i == historyIndex)
        }
        binding.rvPersonal.adapter = StreakDayAdapter(context, ArrayList(days))
        continueTimer()
    }

    // Monday-first index of today (0 = Monday ... 6 = Sunday)
    private fun getCustomDayOfWeekIndex(): Int {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 6
            else -> -1
        }
    }

    // Shows the online minutes and counts one more after every minute
    fun continueTimer() {
        binding.tvStreakTime.text = context.getString(R.string.online_minutes_format).format(onlineMinutes)
        // Cancelling first leaves at most one pending minute wait per call, so the count never
        // advances twice in one minute.
        timerJob?.cancel()
        timerJob = scope.launch {
            delay(60 * 1000L)
            // The counter and the text change on the main thread; the IO scope only does the
            // waiting.
            withContext(Dispatchers.Main) {
                onlineMinutes++
                continueTimer()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips a restart while the constructor's job is still pending, so the first attach keeps
        // the minute already under way.
        if (timerJob?.isActive != true) continueTimer()
    }

    override fun onDetachedFromWindow() {
        timerJob?.cancel()
        timerJob = null
        super.onDetachedFromWindow()
    }
}
