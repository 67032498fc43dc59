package app.game.catalog

/**
 * A snapshot of a game session's numbers.
 */
data class GameSessionStats(
    val score: Int,
    val bestCombo: Int,
    val cleared: Int,
    val correctChars: Int,
    val typedChars: Int,
    val cpm: Int,
    val accuracy: Double,
    val milestoneReached: Int,
    val milestoneTotal: Int,
    val missedWords: List<GameWord>,
    val clearedWords: List<GameWord>,
)
