package com.belmevex.zendevo.entity

import com.belmevex.zendevo.model.HskExam

/** What the history of a mock test keeps of the test it belongs to. */
data class ExamSnapshot(val id: Int, val name: String, val totalQuestions: Int) {
    companion object {
        fun from(exam: HskExam) = ExamSnapshot(exam.id, exam.name, exam.questionsCount)
    }
}
