package com.zendevo.feature.phi_dao.ui

import data.WordSource
import kotlin.coroutines.cancellation.CancellationException

/** Loads the word list; any error gives an empty list. */
internal class QuestionLoader(private val source: WordSource) {
    /**
     * Callers cannot tell a failed load from a source that holds no words.
     */
    suspend fun load() = runCatching { source.load() }.getOrElse { if (it is CancellationException) throw it; emptyList() }
}
