package review

/**
 * The spaced-repetition boxes under the notebook chart's columns, by chart key (level_1, due now,
 * to level_5, due in more than two weeks; app.study.ReviewScheduler.groupByDueLevel).
 */
class ReviewSummary(private val levels: Map<String, ReviewLevel>) {
    fun details(): Map<String, ReviewLevel> = levels
}

/** One box: its level key, opened as a special list of the review boxes' kind. */
class ReviewLevel(private val key: String) {
    fun level(): String = key

    fun specialType(): Int = REVIEW_BOX

    companion object {
        const val REVIEW_BOX = 1
    }
}
