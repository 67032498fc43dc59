/*
 * Converts external study records into UserStudyLogSchema. Each record gets a fresh random id, a
 * card key from its word and pinyin, a task type from its answer code and a recall state from its
 * duration code. Because real durations are not recorded, start and end times are built from the
 * timestamp.
 */
package app.study

import app.study.schema.RecallState
import app.study.schema.TaskType
import app.study.schema.UserStudyLogSchema
import java.util.UUID

object StudyLogConverter {

    fun convertLog(zendevoStudyLog: ZendevoStudyLog): UserStudyLogSchema {
        val id = UUID.randomUUID().toString()

        val word = zendevoStudyLog.word
        val pinyin = zendevoStudyLog.pinyin
        val timestamp = zendevoStudyLog.timestamp

        // Map answer type to TaskType
        val taskType = try {
            // Any exception thrown by fromValue falls back to FLASH_CARD.
            TaskType.fromValue(zendevoStudyLog.answer)
        } catch (e: Exception) {
            TaskType.FLASH_CARD
        }

        // Map duration -> recall state
        val recallState = try {
            // Code 1 means not memorized, 3 means memorized, and any other value means uncertain.
            when (zendevoStudyLog.duration) {
                1 -> RecallState.NOT_MEMORIZED
                3 -> RecallState.MEMORIZED
                else -> RecallState.UNCERTAIN
            }
        } catch (e: Exception) {
            RecallState.UNCERTAIN
        }

        // Estimate timespan
        val timeSpan = if (recallState == RecallState.MEMORIZED) 3000 else 7000
        val duration = timeSpan.toLong()
        val startTime = timestamp
        val endTime = startTime + duration

        val cardId = CardKeys.makeCardKey(word, pinyin)

        return UserStudyLogSchema(
            id = id,
            cardId = cardId,
            startMs = startTime,
            endMs = endTime,
            rating = recallState,
            reviewType = taskType,
        )
    }

    class ZendevoStudyLog(
        val word: String,
        val pinyin: String,
        val type: String?,
        val timestamp: Long,
        val answer: Int,
        val duration: Int,
    )
}
