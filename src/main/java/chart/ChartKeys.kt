package chart

import app.study.ReviewScheduler

/** The keys of the notebook chart's columns, left to right: the review boxes' levels. */
object ChartKeys {
    fun labels(): List<String> = ReviewScheduler.LEVELS
}
