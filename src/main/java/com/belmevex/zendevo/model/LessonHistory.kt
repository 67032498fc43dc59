package com.belmevex.zendevo.model

/** A tiny lesson the user took: its name (title), level and language, and when. */
class LessonHistory(
    val id: Long = 0,
    val title: String = "",
    val level: Int = 1,
    val language: String = "",
    val time: Long = 0
)
