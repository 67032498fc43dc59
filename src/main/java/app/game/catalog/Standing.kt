package app.game.catalog

/**
 * Where one board stands: the rank, whether it is capped, the gaps to the
 * neighbouring entries when known, and the value.
 */
data class Standing(
    val rank: Int?,
    val capped: Boolean,
    val gapToNext: Int?,
    val gapToPrev: Int?,
    val value: Int,
)
