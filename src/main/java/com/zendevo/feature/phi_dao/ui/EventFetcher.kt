package com.zendevo.feature.phi_dao.ui

import app.galvenia.ScoreSubmitter
import app.game.catalog.BoardRange
import app.game.catalog.GameType

/** Loads the weekly falling-words board; an error gives no board. */
internal class EventFetcher(private val submitter: ScoreSubmitter) {
    /**
     * Any exception thrown while fetching becomes null instead of reaching the caller.
     */
    suspend fun fetch() = runCatching { submitter.fetchBoard(GameType.FALLING_WORDS, BoardRange.WEEK) }.getOrNull()
}
