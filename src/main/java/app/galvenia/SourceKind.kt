package app.galvenia

/** Where a game's words come from. */
enum class SourceKind(val id: String) {
    NOTEBOOK("notebook"),
    HISTORY("history"),
    REVIEW_QUEUE("review_queue"),
    TRENDING("trending"),
    HSK("hsk"),
}
