package app.core

import kotlin.math.abs
import kotlin.math.min

/**
 * Picks the horizontal place (0..1 of the play width) of a new falling word so that it does not
 * overlap a word near the top or one that it would catch up with while falling.
 */
object SpawnPicker {
    /** A word on screen: its place, fall progress, fall duration (ms) and width in characters. */
    data class OccupiedSlot(val x: Double, val position: Double, val fallDuration: Int, val weight: Int)

    private const val CHAR_WIDTH = 0.06
    private const val TOP_BAND = 0.3
    private const val TRIES = 8

    fun pickX(
        playerWeight: Int,
        playerFallDuration: Int,
        occupied: List<OccupiedSlot>,
        randomSource: () -> Double,
    ): Double {
        val half = min(playerWeight * CHAR_WIDTH / 2, 0.5)
        // Words the new one could touch: still near the top, or slower ones it would catch up with.
        val near = occupied.filter {
            it.position < TOP_BAND || (playerFallDuration < it.fallDuration && it.position <= 1 - playerFallDuration.toDouble() / it.fallDuration)
        }
        var best = 0.5
        var bestGap = Double.NEGATIVE_INFINITY
        repeat(TRIES) {
            val x = half + randomSource() * (1 - 2 * half)
            val gap = near.minOfOrNull { abs(it.x - x) - (it.weight * CHAR_WIDTH / 2 + half) } ?: return x
            if (gap >= 0) return x
            if (gap > bestGap) {
                best = x
                bestGap = gap
            }
        }
        return best
    }
}
