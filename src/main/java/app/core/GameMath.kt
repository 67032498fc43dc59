package app.core

import kotlin.math.floor
import kotlin.math.roundToInt

/** Number helpers of the game engine. */
object GameMath {
    fun floorToInt(value: Double): Int = floor(value).toInt()

    fun roundToInt(value: Double): Int = value.roundToInt()

    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}

/** Rounding and clamping of scores and rates. */
object ScoreMath {
    fun roundScore(value: Double): Int = value.roundToInt()

    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}

object TimeUnits {
    /** Whole seconds elapsed, rounded down. */
    fun toWholeSeconds(seconds: Double): Int = floor(seconds).toInt()
}
