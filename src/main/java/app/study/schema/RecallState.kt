package app.study.schema

/** What the learner reported for a card. */
enum class RecallState {
    NOT_MEMORIZED,
    UNCERTAIN,
    MEMORIZED
}
