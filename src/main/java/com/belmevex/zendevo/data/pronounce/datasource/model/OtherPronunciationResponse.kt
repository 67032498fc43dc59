package com.belmevex.zendevo.data.pronounce.datasource.model

import com.belmevex.zendevo.R

/** Other learners' recordings of a word, best first. */
class OtherPronunciationResponse(val items: List<Rank>) {
    class Rank(val name: String?, val score: Float, val url: String?)

    companion object {
        /** The colour of a score: the same bands as the score sections (below 80, below 90, the rest). */
        fun getScoreColor(score: Float): Int = when {
            score < 80f -> R.color.colorScoreLow
            score < 90f -> R.color.colorScoreMedium
            else -> R.color.colorScoreHigh
        }
    }
}
