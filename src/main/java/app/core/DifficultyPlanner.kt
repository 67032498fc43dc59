package app.core

import app.game.catalog.AnswerMode
import kotlin.math.max
import kotlin.math.min

object DifficultyPlanner {
    data class PlanInputs(
        val milestoneIndex: Int,
        val clearedInMilestone: Int = 0,
        val wordsPerMilestone: Int = 20,
        val recentMisses: Int = 0,
        val combo: Int = 0,
        val adaptive: Boolean = true,
        val answerMode: AnswerMode = AnswerMode.TYPE_PINYIN,
        val timed: Boolean = false,
    )

    data class Plan(val fallDurationMs: Int, val spawnIntervalMs: Int, val maxConcurrent: Int)

    data class AnswerTuning(val fallScale: Double, val spawnScale: Double, val concurrentCap: Int)
    data class TimedTuning(val fallScale: Double, val spawnScale: Double, val concurrentBonus: Int)

    val TIMED_TUNING = TimedTuning(0.74, 0.45, 2)

    val ANSWER_TUNINGS: Map<AnswerMode, AnswerTuning> = mapOf(
        AnswerMode.TYPE_PINYIN to AnswerTuning(fallScale = 1.00, spawnScale = 1.00, concurrentCap = 6),
        AnswerMode.CHOICE to AnswerTuning(fallScale = 1.20, spawnScale = 1.40, concurrentCap = 3),
        AnswerMode.VOICE to AnswerTuning(fallScale = 2.50, spawnScale = 2.50, concurrentCap = 1),
    )

    /** 1.0 = no pressure; rises with recent mistakes and falls with a hot streak. */
    private fun missScale(recentMisses: Int, combo: Int): Double {
        /**
         * Each recent miss lengthens times by 12%, up to 36% at three misses (two misses give
         * 1.24). Misses take priority over combo.
         */
        if (recentMisses > 0) return 1 + minOf(recentMisses * 0.12, 0.36)
        if (combo >= 10) return 0.92
        return 1.0
    }

    /** Multiplier that grows with the combo, capped at 1.6. */
    fun comboScale(combo: Int): Double =
        1 + minOf(max(combo - 1, 0) * 0.15, 0.6)

    /** Scales [base] by the combo multiplier. */
    fun scaledCount(base: Int, combo: Int): Int =
        GameMath.roundToInt(base * comboScale(combo))

    /** Fall duration, spawn interval and concurrency for the given inputs. Gets faster with the
     *  milestone index and progress within it; when adaptive, slows after misses and speeds up on a long combo. */
    fun plan(inputs: PlanInputs): Plan {
        // A negative milestone index is treated as milestone 0.
        val idx = max(inputs.milestoneIndex, 0)
        // getValue throws for an answer mode that is missing from ANSWER_TUNINGS.
        val tuning = ANSWER_TUNINGS.getValue(inputs.answerMode)
        val progress = progressScale(inputs.clearedInMilestone, inputs.wordsPerMilestone)
        val pressure = if (inputs.adaptive) missScale(inputs.recentMisses, inputs.combo) else 1.0

        // Fall time reaches its 6000 floor at index 14. Spawn time reaches its 1100 floor at index
        // 15.
        var fall = GameMath.clamp(14000 - idx * 600.0, 6000.0, 14000.0)
        var spawn = GameMath.clamp(2600 - idx * 100.0, 1100.0, 2600.0)

        // For example, index 0 in TYPE_PINYIN with 10 of 20 words cleared and no misses gives
        // 14000 × 0.94 = 13160.
        fall = fall * progress * pressure * tuning.fallScale
        spawn = spawn * progress * pressure * tuning.spawnScale

        // Timed runs get faster falls and spawns on top of the normal tuning.
        val timed = if (inputs.timed) TIMED_TUNING else null
        if (timed != null) {
            fall *= timed.fallScale
            spawn *= timed.spawnScale
        }

        // Concurrency grows with the milestone index, capped per answer mode.
        var concurrent = 2 + idx / 2
        // The timed bonus is added before the per-mode cap, so VOICE never exceeds one.
        if (timed != null) concurrent += timed.concurrentBonus

        return Plan(
            fallDurationMs = GameMath.roundToInt(if (timed != null) max(fall, 5200.0) else fall),
            spawnIntervalMs = GameMath.roundToInt(if (timed != null) max(spawn, 700.0) else spawn),
            maxConcurrent = min(concurrent, tuning.concurrentCap),
        )
    }

    /** Each milestone slightly faster from cleared/goal (caps 12%). */
    fun progressScale(clearedInMilestone: Int, wordsPerMilestone: Int): Double {
        // A goal of zero or less gives no progress speedup.
        if (wordsPerMilestone <= 0) return 1.0
        val frac = GameMath.clamp(clearedInMilestone.toDouble() / wordsPerMilestone, 0.0, 1.0)
        return 1 - frac * 0.12
    }
}
