/*
 * Keeps per-card memory state (difficulty, stability, interval) and updates it after each
 * processed review. schedule seeds a state for a new card, measures days since lastReview, and
 * turns them into retrievability. From that it derives the next difficulty, the next stability
 * (the forget formula for AGAIN, the recall formula otherwise) and a day interval. dueCards and
 * groupByDueLevel read the stored lastReview and interval to list or bucket cards. All formulas
 * read the weight list w, and decay and factor are derived from it once per instance.
 */
package app.study

import app.study.params.DefaultWeights
import app.study.schema.CardStateSchema
import app.study.schema.Rating
import app.study.schema.UserStudyProcessedSchema
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

class ReviewScheduler(
    val requestRetention: Double,
    val maximumInterval: Int,
    val enableFuzz: Boolean,
    @Suppress("UNUSED_PARAMETER") val enableShortTerm: Boolean,
) {
    val w = DefaultWeights.weights()
    val decay = -w[20]
    /**
     * factor is chosen so that retrievability(t, s) equals 0.9 exactly when t equals s.
     */
    val factor = 0.9.pow(1.0 / decay) - 1.0
    val fuzzWeight = 0.5

    fun applyFuzz(interval: Double): Int {
        // Without fuzz, or below 2.5 days, the interval is truncated (2.4 gives 2). Otherwise 20.0
        // gives minIvl 18 and maxIvl 22, and 18 + 0.5 * 5 = 20.5 truncates to 20.
        if (enableFuzz.not() || interval < 2.5) return interval.toInt()
        val i = interval.roundToInt()
        val minIvl = max(2, (i * 0.95 - 1).roundToInt())
        val maxIvl = (i * 1.05 + 1).roundToInt()
        return ((minIvl + fuzzWeight * (maxIvl - minIvl + 1)).toInt())
    }

    fun roundTwoDecimals(value: Double): Double {
        val rounded = String.format(Locale.US, "%.2f", value).toDouble()
        // Result is always within 1..10; initialDifficulty also passes through here, so it is
        // capped at 10 too.
        return max(1.0, min(10.0, rounded))
    }

    /**
     * Equals 1 at t = 0 and falls as elapsed days t grow relative to stability s.
     */
    fun retrievability(t: Double, s: Double): Double {
        return (1 + factor * t / s).pow(decay)
    }


    fun dueCards(cardStates: List<CardStateSchema>, nowMs: Long): List<String> {
        val due = mutableListOf<String>()
        for (card in cardStates) {
            // Cards with a zero or negative interval are never listed.
            if (card.interval <= 0) continue
            // interval is in days, converted to milliseconds and added to the last review time.
            val dueAt = card.lastReview + card.interval * 86_400_000L
            if (nowMs >= dueAt) {
                due.add(card.cardId)
            }
        }
        return due
    }

    companion object {
        val LEVELS = listOf("level_1", "level_2", "level_3", "level_4", "level_5")
    }


    fun groupByDueLevel(
        cardStates: List<CardStateSchema>,
        nowMs: Long
    ): MutableMap<String, MutableList<CardStateSchema>> {
        // All five keys are created up front, so empty levels still appear in the result and the
        // ?. adds always find their list.
        val buckets = mutableMapOf<String, MutableList<CardStateSchema>>(
            "level_1" to mutableListOf(),
            "level_2" to mutableListOf(),
            "level_3" to mutableListOf(),
            "level_4" to mutableListOf(),
            "level_5" to mutableListOf(),
        )
        val threeDays = 3 * 86_400_000L
        val sevenDays = 7 * 86_400_000L
        val fourteenDays = 14 * 86_400_000L

        for (card in cardStates) {
            if (card.interval <= 0) continue
            val dueAt = card.lastReview + card.interval * 86_400_000L
            // Bounds are inclusive: a card due exactly three days from now goes to level_2,
            // already-due cards to level_1, and beyond fourteen days to level_5.
            when {
                dueAt <= nowMs -> buckets["level_1"]?.add(card)
                dueAt <= nowMs + threeDays -> buckets["level_2"]?.add(card)
                dueAt <= nowMs + sevenDays -> buckets["level_3"]?.add(card)
                dueAt <= nowMs + fourteenDays -> buckets["level_4"]?.add(card)
                else -> buckets["level_5"]?.add(card)
            }
        }
        return buckets
    }


    fun initialDifficulty(rating: Rating): Double {
        // Rating value 1 subtracts exp(0) = 1 and leaves w[4]; higher ratings subtract more. The
        // result is rounded and clamped to 1..10.
        return roundTwoDecimals(w[4] - kotlin.math.exp(w[5] * (rating.value - 1)) + 1)
    }

    fun initialStability(rating: Rating): Double {
        // Weights 0..3 are indexed by rating value minus one; floored at 0.1 but, unlike
        // difficulty, not clamped to 10.
        val stability = max(w[rating.value - 1], 0.1)
        return String.format(Locale.US, "%.2f", stability).toDouble()
    }


    fun difficultyDelta(delta: Double, difficulty: Double): Double {
        // Scales the change by the room left below 10: at difficulty 10 the change is zero, and at
        // 1 it applies in full.
        return delta * (10 - difficulty) / 9.0
    }

    fun meanReversion(initial: Double, current: Double): Double {
        return w[7] * initial + (1 - w[7]) * current
    }

    fun nextDifficulty(difficulty: Double, rating: Rating): Double {
        // A rating whose value is 3 adds nothing before reversion; other ratings move difficulty
        // in opposite directions on either side of it.
        val deltaDifficulty = -w[6] * (rating.value - 3.0)
        val next = difficulty + difficultyDelta(deltaDifficulty, difficulty)
        // Pulls the result toward initialDifficulty(EASY) by weight w[7], then clamps it to 1..10.
        return roundTwoDecimals(meanReversion(initialDifficulty(Rating.EASY), next))
    }

    fun nextForgetStability(difficulty: Double, stability: Double, retrievability: Double): Double {
        val sMin = stability / kotlin.math.exp(w[17] * w[18])
        val newStability = w[11] * difficulty.pow(-w[12]) *
                ((stability + 1).pow(w[13]) - 1) *
                kotlin.math.exp((1 - retrievability) * w[14])
        // After a lapse, stability is capped at the old stability divided by exp(w[17] * w[18]),
        // floored at 0.01 and rounded to two decimals.
        val s = min(newStability, sMin)
        return String.format(Locale.US, "%.2f", max(s, 0.01)).toDouble()
    }

    fun nextInterval(stability: Double): Int {
        // Solves retrievability(interval, stability) = requestRetention for the interval; with
        // requestRetention 0.9 the result equals the stability.
        val newInterval = stability / factor * (requestRetention.pow(1.0 / decay) - 1.0)
        // Fuzz runs before clamping, so the fuzzed value still ends up between 1 and
        // maximumInterval.
        return min(max(applyFuzz(newInterval), 1), maximumInterval)
    }

    fun nextRecallStability(
        difficulty: Double,
        stability: Double,
        retrievability: Double,
        rating: Rating
    ): Double {
        // Only HARD applies w[15] and only EASY applies w[16]; other ratings multiply by 1.
        val hardPenalty = if (rating == Rating.HARD) w[15] else 1.0
        val easyBonus = if (rating == Rating.EASY) w[16] else 1.0
        val value = stability * (
                1 +
                        kotlin.math.exp(w[8]) *
                        (11 - difficulty) *
                        stability.pow(-w[9]) *
                        (kotlin.math.exp((1 - retrievability) * w[10]) - 1) *
                        hardPenalty *
                        easyBonus
                )
        return String.format(Locale.US, "%.2f", value).toDouble()
    }

    fun schedule(
        eventLogStudy: UserStudyProcessedSchema,
        cardState: CardStateSchema?
    ): CardStateSchema {
        // A missing state is seeded from this review's rating, with lastReview set to its endMs.
        // The first elapsed time is therefore zero and retrievability is 1.
        val baseState = cardState ?: CardStateSchema(
            cardId = eventLogStudy.cardId,
            rating = eventLogStudy.rating,
            stability = initialStability(eventLogStudy.rating),
            difficulty = initialDifficulty(eventLogStudy.rating),
            lastReview = eventLogStudy.endMs,
            createdAt = eventLogStudy.startMs,
            interval = 0,
            totalReviews = 0,
            successCount = 0
        )

        // A stored stability of exactly zero would divide by zero in retrievability's t / s, so it
        // is reseeded from the rating.
        val currentState = if (baseState.stability == 0.0) baseState.copy(
            stability = initialStability(eventLogStudy.rating)
        ) else baseState

        val updatedCount = currentState.totalReviews + 1
        // Ratings whose value is at least GOOD's count as successes.
        val updatedSuccess = if (eventLogStudy.rating.value >= Rating.GOOD.value) {
            currentState.successCount + 1
        } else {
            currentState.successCount
        }

        // Milliseconds become fractional days (36 hours gives 1.5); a review that ends before
        // lastReview counts as zero days.
        val elapsedDays = (eventLogStudy.endMs - currentState.lastReview) / 1_000.0 / 86_400
        val elapsedSafe = if (elapsedDays < 0) 0.0 else elapsedDays
        val retrievability = retrievability(elapsedSafe, currentState.stability)

        val nextDifficulty = nextDifficulty(currentState.difficulty, eventLogStudy.rating)
        // Both the difficulty and stability updates read the previous difficulty, not
        // nextDifficulty.
        val nextStability = if (eventLogStudy.rating == Rating.AGAIN) {
            nextForgetStability(currentState.difficulty, currentState.stability, retrievability)
        } else {
            nextRecallStability(
                difficulty = currentState.difficulty,
                stability = currentState.stability,
                retrievability = retrievability,
                rating = eventLogStudy.rating
            )
        }
        val nextInterval = nextInterval(nextStability)

        return currentState.copy(
            rating = eventLogStudy.rating,
            difficulty = nextDifficulty,
            stability = nextStability,
            lastReview = eventLogStudy.endMs,
            interval = nextInterval,
            totalReviews = updatedCount,
            successCount = updatedSuccess
        )
    }
}
