package app.core

import app.game.catalog.GameSessionStats
import app.game.catalog.GameTuning
import app.game.catalog.GameWord
import app.game.catalog.PowerUp
import kotlin.math.max

/**
 * Scoring formulas. Every function here is pure: no Compose, no coroutines,
 * no `Context`.
 */
object Scoring {

    // ---------------------------------------------------------------------
    // Combo multiplier
    // ---------------------------------------------------------------------

    /** Multiplier for a combo count. Uses the FIRST tier whose threshold the combo reaches. */
    fun comboMultiplier(combo: Int): Double =
        GameTuning.comboTiers.firstOrNull { combo >= it.threshold }?.multiplier ?: 1.0

    // ---------------------------------------------------------------------
    // Milestone bonus
    // ---------------------------------------------------------------------

    /** Escalating milestone bonus: `(max(milestoneReached, 0) + 1) * 50`. */
    fun milestoneBonus(milestoneReached: Int): Int =
        (max(milestoneReached, 0) + 1) * 50

    // ---------------------------------------------------------------------
    // Score breakdown (point sources)
    // ---------------------------------------------------------------------

    /**
     * The result of a single clear: each point source individually plus the
     * total.
     *
     * Invariant: `total == ScoreMath.roundScore((base * comboMultiplier + perfectBonus +
     * earlyBonus) * itemMultiplier)` — rounding is applied ONCE at the end.
     */
    data class Breakdown(
        val base: Int,
        val comboMultiplier: Double,
        val perfectBonus: Double,
        val earlyBonus: Int,
        val itemMultiplier: Int,
        val total: Int,
    )

    /** Inputs that describe a single clear. */
    data class HitContext(
        val typedLength: Int,
        val progress: Double,
        val comboBefore: Int,
        val mistypes: Int,
        val item: PowerUp,
    )

    /**
     * Computes the full score breakdown for one clear.
     *
     *  - base: 10 × chars
     *  - combo multiplier (uses combo BEFORE the clear, +1 for this hit)
     *  - bonuses: perfect = base×0.5 when flawless; early +5 when progress ≤ 0.5
     *  - item multiplier: GOLDEN = ×3
     *  - total = Round((base × comboMultiplier + perfect + early) × itemMultiplier)
     */
    fun breakdown(context: HitContext): Breakdown {
        /**
         * Negative lengths are clamped to zero, so base is never negative; a 4-character word
         * gives base 40.
         */
        val base = 10 * max(context.typedLength, 0)
        /**
         * The combo passed in includes this hit. A clear that starts a new combo is priced as
         * combo 1, not 0.
         */
        val comboMult = comboMultiplier(context.comboBefore + 1)
        /**
         * The perfect bonus stays a Double and is only rounded with the total. Base 40 with no
         * mistypes adds 20.0.
         */
        val perfectBonus = if (context.mistypes == 0) base * 0.5 else 0.0
        /**
         * The bound is inclusive, so a clear at exactly half progress still earns the flat 5
         * points. This value is stored as earlyBonus.
         */
        val speedBonus = if (context.progress <= 0.5) 5 else 0
        val itemMult = if (context.item == PowerUp.GOLDEN) 3 else 1
        /**
         * With base 40, a 1.5 multiplier, a perfect bonus and an early bonus: 40×1.5 + 20 + 5 =
         * 85. Golden makes it ×3 = 255. Rounding the terms one by one could drift from this single
         * rounding.
         */
        val total = ScoreMath.roundScore((base * comboMult + perfectBonus + speedBonus) * itemMult.toDouble())
        return Breakdown(
            base = base,
            comboMultiplier = comboMult,
            perfectBonus = perfectBonus,
            earlyBonus = speedBonus,
            itemMultiplier = itemMult,
            total = total,
        )
    }

    // ---------------------------------------------------------------------
    // Round summary
    // ---------------------------------------------------------------------

    /**
     * A read-only snapshot of the in-memory round counters. [elapsedMs] is ms.
     */
    data class SessionTotals(
        val score: Int,
        val bestCombo: Int,
        val cleared: Int,
        val correctChars: Int,
        val typedChars: Int,
        val elapsedMs: Long,
        val milestoneReached: Int,
        val milestoneTotal: Int,
        val missedWords: List<GameWord>,
        val clearedWords: List<GameWord>,
    )

    /**
     * Summarizes the round totals into the result stats, adding the derived
     * CPM and accuracy.
     */
    fun summarize(totals: SessionTotals): GameSessionStats {
        /**
         * CPM and accuracy are derived here from the raw counters; every other field is copied
         * straight from the totals.
         */
        val stats = typingStats(totals.correctChars, totals.typedChars, totals.elapsedMs)
        return GameSessionStats(
            score = totals.score,
            bestCombo = totals.bestCombo,
            cleared = totals.cleared,
            correctChars = totals.correctChars,
            typedChars = totals.typedChars,
            accuracy = stats.accuracy,
            cpm = stats.cpm,
            milestoneReached = totals.milestoneReached,
            milestoneTotal = totals.milestoneTotal,
            missedWords = totals.missedWords,
            clearedWords = totals.clearedWords,
        )
    }

    /**
     * Accuracy/CPM formula:
     *  - cpm = Round(correct / elapsed * 60000) when elapsed>0, else 0
     *  - accuracy = Clamp(correct / typed, 0, 1), or 0 when nothing was typed.
     */
    fun typingStats(correctChars: Int, typedChars: Int, elapsedMs: Long): TypingStats {
        // Dividing as a Double keeps fractions before rounding. 150 correct chars over 90000 ms
        // gives 100 cpm. Zero elapsed time gives 0 instead of dividing by zero.
        val cpm = if (elapsedMs > 0L) ScoreMath.roundScore(correctChars.toDouble() / elapsedMs * 60000.0) else 0
        // The clamp keeps accuracy within 0..1 even if correct exceeds typed. Typing nothing
        // yields 0.0 rather than NaN.
        val accuracy = if (typedChars > 0) ScoreMath.clamp(correctChars.toDouble() / typedChars, 0.0, 1.0) else 0.0
        return TypingStats(cpm = cpm, accuracy = accuracy)
    }

    data class TypingStats(val cpm: Int, val accuracy: Double)
}
