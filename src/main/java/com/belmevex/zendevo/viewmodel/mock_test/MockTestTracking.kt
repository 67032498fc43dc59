/*
 * Logs analytics events as a side effect of construction: each getInstance or from call builds a
 * new object whose init logs one event, so each call counts once.
 */
package com.belmevex.zendevo.viewmodel.mock_test

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Counts the results shown (analytics). */
class TestTracker private constructor(context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)

    init {
        // Logged with no parameters, so only the event count is recorded.
        analytics.logEvent("test_result", null)
    }

    companion object {
        fun getInstance(context: Context) = TestTracker(context)
    }
}

/** Counts the explanations opened (analytics). */
class ExamSession private constructor(context: Context) {
    init {
        FirebaseAnalytics.getInstance(context).logEvent("test_explain", null)
    }

    companion object {
        fun from(context: Context) = ExamSession(context)
    }
}
