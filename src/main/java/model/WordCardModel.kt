package model

/** A searched word as the newer screens hand it to the search history (word, time, kind, dictionary). */
data class WordCardModel(
    val word: String,
    val date: Long,
    val type: String,
    val id: Long = 0L,
    val dict: String = "",
    val syncStatus: Int = 0
)
