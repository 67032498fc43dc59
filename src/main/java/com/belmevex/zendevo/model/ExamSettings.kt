package com.belmevex.zendevo.model

/** A saved, unfinished attempt of a mock test: how far it got and the attempt itself. */
class ExamSettings(val progressPercent: Int?, private val examJson: String) {
    fun exam(): HskExam? = try {
        HskExam.fromJson(examJson)
    } catch (e: Exception) {
        null
    }
}
