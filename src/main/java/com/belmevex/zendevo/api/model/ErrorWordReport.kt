package com.belmevex.zendevo.api.model

/** A user's report of a mistake in a dictionary entry (word, character or example). */
class ErrorWordReport(
    val type: String,
    val token: String,
    val content: String,
    val word_id: Int
) {
    companion object {
        const val ERROR_WORD = "word"
        const val ERROR_KANJI = "kanji"
        const val ERROR_EXAMPLE = "example"
    }
}
