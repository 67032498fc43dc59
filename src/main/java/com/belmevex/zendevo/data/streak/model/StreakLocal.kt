package com.belmevex.zendevo.data.streak.model

/** The user's streak on this device: the days in a row the app was used. */
data class StreakLocal(val streakCount: Int)
