package com.belmevex.zendevo.store

import android.content.Context
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.model.Achievement

/** The user's achievement records, as the profile screens name them: the achievements database's handler. */
typealias UserStats = HandleAchievement

/** Every achievement with its points, read from the database when asked for. */
val UserStats.achievements: ArrayList<Achievement> get() = allAchievements

/** The user's records on this device (the achievements database). */
class UserStore private constructor(private val context: Context) {
    fun getUserStats(): UserStats = AchievementDatabase(context).handleAchievement

    companion object {
        fun getInstance(context: Context) = UserStore(context.applicationContext)
    }
}
