/*
 * Keeps mock test state in the private "mock_test" preferences, keyed by exam id: an unfinished
 * attempt as JSON with its percent, and a separate done flag. save writes both attempt keys in one
 * edit and settings reads them back.
 */
package com.belmevex.zendevo.viewmodel.mock_test

import android.content.Context
import com.belmevex.zendevo.model.ExamSettings
import com.belmevex.zendevo.model.HskExam

/** The device's record of the mock tests: unfinished attempts (by test) and the tests finished. */
class MockTestStore(context: Context) {
    private val prefs = context.getSharedPreferences("mock_test", Context.MODE_PRIVATE)

    fun save(exam: HskExam) = prefs.edit().putString("progress_${exam.id}", exam.toJson())
        .putInt("percent_${exam.id}", exam.progressPercent()).apply()

    /**
     * Returns null when no attempt JSON is stored; if the JSON exists without a percent, the
     * percent reads as 0.
     */
    fun settings(examId: Int): ExamSettings? = prefs.getString("progress_$examId", null)?.let {
        ExamSettings(prefs.getInt("percent_$examId", 0), it)
    }

    /**
     * Drops only the attempt; the done flag stays set.
     */
    fun clear(examId: Int) = prefs.edit().remove("progress_$examId").remove("percent_$examId").apply()

    fun markDone(exam: HskExam) = prefs.edit().putBoolean("done_${exam.id}", true).apply()

    fun isDone(examId: Int) = prefs.getBoolean("done_$examId", false)
}
