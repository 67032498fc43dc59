package app.game.catalog

/** A throwable dart skin. */
data class DartTier(
    val id: DartId,
    val hanzi: String,
    val pinyin: String,
    val nameKey: String,
    val noteKey: String,
    val comboFrom: Int,
    val blade: BladeStyle,
    val trail: TrailStyle,
    val impact: ImpactStyle,
    val color: String,
    val glowColor: String,
)
