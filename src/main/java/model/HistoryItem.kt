package model

/** A searched word as the notebook search hands it to the search history (word, time, kind). */
data class HistoryItem(
    val word: String,
    val date: Long,
    val type: String,
    val timeSync: Long = 0L,
    val language: String = "",
    val state: Int = 0
)
