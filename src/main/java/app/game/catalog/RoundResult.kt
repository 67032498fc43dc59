package app.game.catalog

/**
 * The result of a finished round.
 */
data class RoundResult(
    val roundId: String,
    val game: GameType,
    val mode: GameMode,
    val prompt: String,
    val source: String,
    val sourceKey: String,
    val score: Int,
    val words: Int,
    val cpm: Int,
    val seconds: Int,
    val milestone: Int,
    val bestCombo: Int,
    val zone: String,
    val cleared: Boolean,
)
