package app.core

import app.game.catalog.GameMode
import app.game.catalog.GameType
import app.game.catalog.PromptMode
import app.game.catalog.RoundResult

/**
 * Analytics helpers shared by every word-typing game. It builds the param maps
 * sent with analytics events.
 *
 * Every map carries the originating `game` id and the platform.
 */
internal object Analytics {

    /** The game-scope param every event carries. */
    private fun gameParams(game: GameType): Map<String, Any> =
        mapOf<String, Any>(
            "game" to game.id,
            "platform" to "android",
        )

    /** Game-scope params plus the results of a finished round. */
    fun roundParams(round: RoundResult): Map<String, Any> =
        gameParams(round.game) + mapOf<String, Any>(
            "mode" to round.mode.id,
            "prompt" to round.prompt,
            "source" to round.source,
            "score" to round.score,
            "cpm" to round.cpm,
            "words" to round.words,
            "seconds" to round.seconds,
            "milestone" to round.milestone,
            "zone" to round.zone,
            "cleared" to round.cleared,
        )

    /**
     * Param map carrying only the game-scope params — no round context.
     */
    fun gameOnly(game: GameType): Map<String, Any> =
        gameParams(game)

    /** Game-scope params plus mode, source and progress counters. */
    fun progressParams(
        game: GameType,
        mode: GameMode,
        source: String,
        words: Int,
        seconds: Int,
        milestone: Int,
    ): Map<String, Any> =
        gameParams(game) + mapOf<String, Any>(
            "mode" to mode.id,
            "source" to source,
            "words" to words,
            "seconds" to seconds,
            "milestone" to milestone,
        )

    /** Game-scope params plus the channel. */
    fun channelParams(game: GameType, channel: String): Map<String, Any> =
        gameParams(game) + mapOf<String, Any>("channel" to channel)

    /**
     * Game-scope params plus source, mode and prompt mode.
     */
    fun promptParams(
        game: GameType,
        source: String,
        mode: GameMode,
        prompt: PromptMode,
    ): Map<String, Any> =
        gameParams(game) + mapOf<String, Any>(
            "source" to source,
            "mode" to mode.id,
            "prompt" to prompt.id,
        )
}
