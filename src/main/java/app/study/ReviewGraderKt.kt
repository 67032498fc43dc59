/*
 * Turns raw study logs into processed events that carry a review rating. toStudyEvent converts the
 * span to seconds and maps the self-reported recall state. Only MEMORIZED logs are graded by time:
 * gradeRecall subtracts a per-task allowance from reviewCostRange, based on the word part of the
 * card key, and then buckets the remaining seconds into EASY, GOOD or HARD.
 */
package app.study

import app.study.schema.RecallState
import app.study.schema.Rating
import app.study.schema.TaskType
import app.study.schema.UserStudyLogSchema
import app.study.schema.UserStudyProcessedSchema

object ReviewGraderKt {
    /**
     * Returns two allowances in seconds that gradeRecall subtracts together; most scale with the
     * word's character count, while handwriting uses the stroke count, or 10 when absent, for
     * both.
     */
    fun reviewCostRange(log: UserStudyLogSchema, taskType: TaskType): Pair<Double, Double> {
        val key = CardKeys.parseCardKey(log.cardId)
        val word = key.first
        return when (taskType) {
            TaskType.FLASH_CARD -> word.length * 0.5 to 0.0
            TaskType.KEYBOARD_WRITE -> word.length * 0.5 to word.length * 1.5
            TaskType.SPEECH -> 0.0 to word.length * 1.0
            TaskType.HAND_WRITE -> {
                val strokes = log.strokeCount ?: 10
                val cost = strokes * 1.0
                cost to cost
            }

            TaskType.SEARCH -> word.length * 0.5 to word.length * 1.0
            TaskType.READ_CHOOSE -> word.length * 0.5 to 2.0
            TaskType.LISTEN_CHOOSE -> word.length * 0.5 to 2.0
            TaskType.READ_SORT -> word.length * 0.5 to word.length * 1.0
            TaskType.LISTEN_SORT -> word.length * 0.5 to word.length * 1.0
        }
    }

    fun gradeRecall(log: UserStudyLogSchema, duration: Double): Rating {
        val taskType = log.reviewType
        val (softLimit, grace) = reviewCostRange(log, taskType)
        // Example: a 2-character KEYBOARD_WRITE word allows 1.0 + 3.0 seconds, so a 9-second
        // review leaves 5.0 and rates GOOD; negative results clamp to 0 and rate EASY.
        val effectiveTime = (duration - softLimit - grace).coerceAtLeast(0.0)
        return when (taskType) {
            TaskType.FLASH_CARD,
            TaskType.SEARCH,
            TaskType.SPEECH,
            TaskType.HAND_WRITE,
            TaskType.READ_CHOOSE,
            TaskType.LISTEN_CHOOSE,
            TaskType.READ_SORT,
            TaskType.LISTEN_SORT,
            TaskType.KEYBOARD_WRITE -> when {
                effectiveTime <= 3.0 -> Rating.EASY
                effectiveTime <= 7.0 -> Rating.GOOD
                else -> Rating.HARD
            }

            else -> when {
                duration <= 3.0 -> Rating.EASY
                duration <= 7.0 -> Rating.GOOD
                else -> Rating.HARD
            }
        }
    }


    fun toStudyEvent(userStudyLog: UserStudyLogSchema): UserStudyProcessedSchema {
        // startMs and endMs are milliseconds, so a 7000 ms span becomes 7.0 seconds.
        val duration = (userStudyLog.endMs - userStudyLog.startMs) / 1000.0
        // Not-memorized and uncertain answers get fixed ratings whatever the time taken.
        val rating = when (userStudyLog.rating) {
            RecallState.NOT_MEMORIZED -> Rating.AGAIN
            RecallState.UNCERTAIN -> Rating.HARD
            RecallState.MEMORIZED -> gradeRecall(userStudyLog, duration)
        }

        return UserStudyProcessedSchema(
            id = userStudyLog.id,
            cardId = userStudyLog.cardId,
            startMs = userStudyLog.startMs,
            endMs = userStudyLog.endMs,
            rating = rating,
            reviewType = userStudyLog.reviewType,
        )
    }
}
