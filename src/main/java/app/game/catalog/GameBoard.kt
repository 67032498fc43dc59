/*
 * Groups one range's word and score rankings, its feed items and a nullable me map.
 */
package app.game.catalog

data class GameBoard(
    val range: BoardRange,
    val words: List<BoardRow>,
    val score: List<BoardRow>,
    val feed: List<FeedItem>,
    val me: Map<String, Any?>?,
)
