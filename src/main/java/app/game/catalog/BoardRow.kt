/*
 * One leaderboard row: a ranked user with words, score, cpm, milestone and an optional zone.
 */
package app.game.catalog

data class BoardRow(
    val rank: Int,
    val userId: Int,
    val username: String,
    val image: String,
    val words: Int,
    val score: Int,
    val cpm: Int,
    val milestone: Int,
    val zoneId: String?,
)
