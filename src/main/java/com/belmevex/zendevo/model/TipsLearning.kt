package com.belmevex.zendevo.model

import com.google.gson.annotations.SerializedName

/**
 * A learning tip of the home tabs: each tab's own hint (title and description), then the tips of
 * assets/tip_learning.json (topic, level, tip and an optional answer).
 */
class TipsLearning(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("topic") val title: String? = null,
    @SerializedName("level") val level: String? = null,
    @SerializedName("tip") val descriptionHint: String? = null,
    @SerializedName("answer") val answer: String? = null
) {
    val topic: String?
        get() = title

    val tip: String?
        get() = descriptionHint

    /** The level as a number, for ordering (0 when it has none). */
    val levelInt: Int
        get() = level?.filter(Char::isDigit)?.toIntOrNull() ?: 0

    /** Whether the answer is shown; null until the user first taps it. */
    var isShowAnswer: Boolean? = null

    /** Lines the tip is clamped to; null or 0 when it is expanded. */
    var numberLines: Int? = null
}
