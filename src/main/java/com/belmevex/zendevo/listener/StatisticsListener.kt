package com.belmevex.zendevo.listener

/** Told which counter of the profile's statistics was tapped (its key, e.g. "FAVORITE", "VOCABULARY"). */
interface StatisticsListener {
    fun onStatisticClick(key: String)
}
