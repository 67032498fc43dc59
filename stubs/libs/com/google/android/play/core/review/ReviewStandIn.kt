/*
 * Stand-in for the Play in-app review library (com.google.android.play:review), a store service that
 * cannot be reached here. As the library does, a review request gives a ReviewInfo and the review
 * flow completes without saying whether a review was written (here no review sheet is shown). Only
 * the members the app calls.
 */
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewInfo internal constructor()

class ReviewManager internal constructor() {
    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> = Tasks.forResult(null)
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context) = ReviewManager()
}
