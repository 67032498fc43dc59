package com.belmevex.zendevo.model

/** A run of days in a row on which the user studied. */
class StreakItem(val day: Int)
