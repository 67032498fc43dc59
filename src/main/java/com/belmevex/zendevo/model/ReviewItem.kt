package com.belmevex.zendevo.model

/** A page of the year in review: one of the user's own figures of the year. */
class ReviewItem(val id: ItemId, val title: String, val value: String, val caption: String, val list: List<String> = emptyList()) {
    /** The width (px) of the page's mark on the timeline; null until the timeline is measured. */
    var barWidth: Int? = null

    /** How far the page has played, 0 to 100; the timeline's mark follows it. */
    var progress: Int = 0
        set(value) {
            field = value
            onProgress?.invoke(value)
        }
    var onProgress: ((Int) -> Unit)? = null
}

/** What a year review page counts. */
enum class ItemId { SEARCHES, WORDS, LESSONS }

/** Whether the year review's pages play on. */
enum class PlayState { RUNNING, PAUSE }
