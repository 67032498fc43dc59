package com.belmevex.zendevo.model

/** A day of the week on the home tab's streak row: its name and where it stands in the streak. */
class StreakDay(val name: String) {
    var isInStreak = false
    var isToday = false
    var isStreakStart = false
}
