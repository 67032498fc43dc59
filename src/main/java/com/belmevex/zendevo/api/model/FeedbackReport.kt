package com.belmevex.zendevo.api.model

import com.google.gson.annotations.SerializedName

/**
 * The home screen's feedback (api/feedback/report): the language's newest comments, which the
 * feedback card lists, and its most liked ones of the day, week and month, the three groups of the
 * feedback page.
 */
class FeedbackReport {
    var items: List<CommentListResult>? = null

    @SerializedName("day")
    var firstGroup: List<CommentListResult>? = null

    @SerializedName("week")
    var secondGroup: List<CommentListResult>? = null

    @SerializedName("month")
    var thirdGroup: List<CommentListResult>? = null
}
