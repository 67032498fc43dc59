package com.zendevo.feature.phi_dao.ui

import app.galvenia.ScoreSubmitter
import app.game.catalog.BoardRange
import app.game.catalog.GameType
import kotlin.coroutines.cancellation.CancellationException

/** Loads the weekly falling-words board; an error gives no board. */
internal class EventFetcher(private val submitter: ScoreSubmitter) {
    /**
     * Any exception thrown while fetching, other than cancellation, becomes null instead of reaching the caller.
     */
    suspend fun fetch() = runCatching { submitter.fetchBoard(GameType.FALLING_WORDS, BoardRange.WEEK) }
        .onFailure { if (it is CancellationException) throw it }.getOrNull()
}
