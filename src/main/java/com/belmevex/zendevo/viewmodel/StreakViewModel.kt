package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.streak.model.StreakLocal
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper

/** The streak that the app keeps in its learning state (AnalysticPrefHelper), for the profile's chart. */
class StreakViewModel(application: Application) : AndroidViewModel(application) {
    private val streak = MutableLiveData(StreakLocal(AnalysticPrefHelper(application).streak))

    fun streakLiveData(): LiveData<StreakLocal> = streak
}

object StreakUtil {
    /** The flame of a streak: lit from two days in a row. */
    fun getStreakIcon(streak: StreakLocal): Int =
        if (streak.streakCount >= 2) R.drawable.ic_streak_on else R.drawable.ic_streak_off
}
