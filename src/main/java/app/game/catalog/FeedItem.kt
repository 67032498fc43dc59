/*
 * A feed entry: a player's name and image with mode, words, score and zone.
 */
package app.game.catalog

data class FeedItem(
    val mode: GameMode,
    val words: Int,
    val score: Int,
    val zoneId: String?,
    val username: String,
    val image: String,
)
