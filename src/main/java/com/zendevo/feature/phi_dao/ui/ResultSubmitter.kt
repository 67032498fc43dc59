package com.zendevo.feature.phi_dao.ui

import app.galvenia.ScoreSubmitter
import app.game.catalog.RoundResult
import kotlin.coroutines.cancellation.CancellationException

/** Submits the round's result; an error other than cancellation gives no standing. */
internal class ResultSubmitter(private val submitter: ScoreSubmitter, private val result: RoundResult) {
    /**
     * The result is fixed at construction, so every call resubmits the same result.
     */
    suspend fun submit() = runCatching { submitter.submit(result) }
        .onFailure { if (it is CancellationException) throw it }.getOrNull()
}
