/*
 * Unit tests for ReviewScheduler, built with retention 0.9, a 365-day interval cap, fuzz on and
 * short-term steps off, and for turning raw study logs into graded reviews. schedule takes one
 * review and the card's previous state, or null for a first review, and returns the new state with
 * interval, stability, difficulty and counts. dueCards and groupByDueLevel then read those states
 * against a given time in ms.
 */
package app.study

import app.study.schema.Rating
import app.study.schema.RecallState
import app.study.schema.TaskType
import app.study.schema.UserStudyLogSchema
import app.study.schema.UserStudyProcessedSchema
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ReviewSchedulerTest {
    private val day = 86_400_000L
    private val scheduler = ReviewScheduler(0.9, 365, enableFuzz = true, enableShortTerm = false)

    /**
     * Each review lasts 3 s and ends at atMs, on the card "学#xue".
     */
    private fun review(rating: Rating, atMs: Long) =
        UserStudyProcessedSchema("id", "学#xue", atMs - 3000, atMs, rating, TaskType.FLASH_CARD)

    @Test
    fun firstReviewIntervalForEachGrade() {
        val intervals = Rating.entries.map { scheduler.schedule(review(it, day), null).interval }
        // First-review intervals in days, in Rating order from AGAIN to EASY: 1, 1, 2 and 8.
        assertEquals(listOf(1, 1, 2, 8), intervals)
        val good = scheduler.schedule(review(Rating.GOOD, day), null)
        assertEquals(1, good.totalReviews)
        assertEquals(1, good.successCount)
        // HARD counts as a review but not as a success.
        assertEquals(0, scheduler.schedule(review(Rating.HARD, day), null).successCount)
    }

    @Test
    fun laterReviewGrowsWithGradeAndLapseShrinks() {
        val first = scheduler.schedule(review(Rating.GOOD, day), null)
        // The second review falls exactly when the first interval ends, so grades are compared at
        // the same moment.
        val at = day + first.interval * day
        val next = Rating.entries.map { scheduler.schedule(review(it, at), first) }
        val intervals = next.map { it.interval }
        // Intervals never fall as the grade rises; the list is the failure message.
        assertTrue(intervals.toString(), intervals.zipWithNext().all { (a, b) -> a <= b })
        assertTrue(next[Rating.GOOD.ordinal].stability > first.stability)
        assertTrue(next[Rating.AGAIN.ordinal].stability < first.stability)
        assertTrue(next[Rating.AGAIN.ordinal].difficulty > first.difficulty)
        assertTrue(next[Rating.EASY.ordinal].difficulty < first.difficulty)
        assertEquals(2, next[Rating.GOOD.ordinal].totalReviews)
    }

    @Test
    fun intervalMatchesStabilityAtNinetyPercentAndIsCapped() {
        // Retrievability is 0.9 when both arguments are 12, so the interval equals the stability:
        // 20.0 gives 20, 5000.0 is capped at 365 and 0.3 is raised to 1.
        assertEquals(0.9, scheduler.retrievability(12.0, 12.0), 1e-9)
        assertEquals(20, scheduler.nextInterval(20.0))
        assertEquals(365, scheduler.nextInterval(5000.0))
        assertEquals(1, scheduler.nextInterval(0.3))
    }

    @Test
    fun dueCardsAndLevels() {
        val card = scheduler.schedule(review(Rating.GOOD, day), null)
        val never = card.copy(cardId = "x#y", interval = 0)
        val now = day + 2 * day
        // Two days after a first GOOD review (interval 2) the card is due and the interval-0 copy
        // is not; one ms earlier neither is.
        assertEquals(listOf(card.cardId), scheduler.dueCards(listOf(card, never), now))
        assertEquals(emptyList<String>(), scheduler.dueCards(listOf(card), now - 1))
        val levels = scheduler.groupByDueLevel(listOf(card, card.copy(interval = 10), card.copy(interval = 30)), now)
        // Intervals of 2, 10 and 30 days, checked two days on, fill the first level and the fourth
        // and fifth levels, one card each.
        assertEquals(listOf(1, 0, 0, 1, 1), ReviewScheduler.LEVELS.map { levels.getValue(it).size })
    }

    @Test
    fun gradingByRecallAndTime() {
        fun log(state: RecallState, seconds: Double, type: TaskType) =
            UserStudyLogSchema("id", "学习#xuexi", 0, (seconds * 1000).toLong(), state, type)
        // Not memorized grades AGAIN and uncertain grades HARD, here at only one second.
        assertEquals(Rating.AGAIN, ReviewGraderKt.toStudyEvent(log(RecallState.NOT_MEMORIZED, 1.0, TaskType.SEARCH)).rating)
        assertEquals(Rating.HARD, ReviewGraderKt.toStudyEvent(log(RecallState.UNCERTAIN, 1.0, TaskType.SEARCH)).rating)
        // Keyboard writing of two characters allows 1 + 3 s before the clock counts.
        assertEquals(Rating.EASY, ReviewGraderKt.toStudyEvent(log(RecallState.MEMORIZED, 7.0, TaskType.KEYBOARD_WRITE)).rating)
        // Past the 4 s allowance, 7 s is EASY, 9 s GOOD and 12 s HARD.
        assertEquals(Rating.GOOD, ReviewGraderKt.toStudyEvent(log(RecallState.MEMORIZED, 9.0, TaskType.KEYBOARD_WRITE)).rating)
        assertEquals(Rating.HARD, ReviewGraderKt.toStudyEvent(log(RecallState.MEMORIZED, 12.0, TaskType.KEYBOARD_WRITE)).rating)
        // The card id is the trimmed word, "#", and the pinyin lowercased without spaces, tone
        // marks kept; this log reads as a memorized flash-card review.
        val converted = StudyLogConverter.convertLog(StudyLogConverter.ZendevoStudyLog(" 学习 ", "Xué xí", null, 1000, 99, 3))
        assertEquals("学习#xuéxí", converted.cardId)
        assertEquals(TaskType.FLASH_CARD, converted.reviewType)
        assertEquals(RecallState.MEMORIZED, converted.rating)
    }
}
