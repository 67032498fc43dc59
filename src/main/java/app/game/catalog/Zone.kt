package app.game.catalog

/**
 * A world-map zone.
 */
data class Zone(
    val id: String,
    val nameKey: String,
    val hanzi: String,
    val storyKey: String,
    val scenery: ZoneId,
    val tier: DartId,
    val palette: ZonePalette,
    val ambient: List<ZoneAmbient>,
    /** Where the snow line sits, as a ratio. */
    val snowLineRatio: Double,
)
