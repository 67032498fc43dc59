package app.core

import app.game.catalog.GameState
import app.game.catalog.GameWord
import app.game.catalog.PowerUp

/**
 * An event produced by the typing game's core while a round is played.
 */
sealed class TypingEvent {
    /** A word was missed at [at]. */
    data class Miss(val word: GameWord, val at: At) : TypingEvent()

    /** A typed character matched part of [word]; [matchedLength] is the length matched so far. */
    data class Strike(val word: GameWord, val at: At, val matchedLength: Int) : TypingEvent()

    /** A word was cleared, with its score [breakdown]. */
    data class Hit(val word: GameWord, val breakdown: Scoring.Breakdown, val item: PowerUp, val at: At) : TypingEvent()

    /** Where an event happened: horizontal `x` and `progress`. */
    data class At(val x: Double, val progress: Double)

    /** The round finished with [status]. */
    data class Finished(val status: GameState) : TypingEvent()

    /** A milestone was cleared; carries the next milestone's index. */
    data class MilestoneCleared(val nextMilestoneIndex: Int) : TypingEvent()

    /** An event that carries no data. */
    object None : TypingEvent()
}
