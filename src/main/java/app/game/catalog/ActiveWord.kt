package app.game.catalog

/**
 * A falling word on screen. Its position and counters change during play;
 * everything else is fixed for its lifetime.
 */
class ActiveWord(
    val id: String,
    val word: GameWord,
    val x: Double,
    val fallDuration: Int,
    val item: PowerUp,
) {
    var position = 0.0

    /**
     * Both counters start at zero whenever a word is created.
     */
    var typedLength = 0
    var mistakeCount = 0
}
