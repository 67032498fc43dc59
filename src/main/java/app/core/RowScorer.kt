package app.core

import app.game.catalog.BoardRow

/** The value a leaderboard row is ranked by. */
object RowScorer {
    /** Time attack ranks by words cleared, the other modes by score. */
    fun computeScore(row: BoardRow, timeAttack: Boolean): Int = if (timeAttack) row.words else row.score
}
