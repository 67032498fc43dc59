package app.game.catalog

/**
 * One playable word.
 */
data class GameWord(
    val id: Int,
    val word: String,
    val displayWord: String,
    val pronounce: String,
    val mean: String,
    val typingKey: String,
    val altKeys: List<String>,
    val syllables: Int,
    val sourceIndexes: List<Int>,
)
