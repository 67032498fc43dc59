package app.game.catalog

/**
 * Shared play-feel tuning: the score multiplier tiers and power-up drop rates.
 */
object GameTuning {
    /** Score multiplier by current combo, highest threshold first. */
    val comboTiers = listOf(
        ComboTier(20, 3.0),
        ComboTier(10, 2.0),
        ComboTier(5, 1.5),
        ComboTier(0, 1.0),
    )

    data class ComboTier(val threshold: Int, val multiplier: Double)

    /** Chance of dropping each power-up. */
    val dropChances = mapOf(
        PowerUp.HEART to (1.0 / 35.0),
        PowerUp.SLOW_MO to 0.022222222222222223,
        PowerUp.GOLDEN to (0.05),
        PowerUp.TIME to (2.0 / 70.0),
    )

    /**
     * A kind missing from dropChances gets 0.0, so it never drops; only the four listed kinds can
     * drop.
     */
    fun dropChance(kind: PowerUp): Double = dropChances[kind] ?: 0.0
}
