/*
 * Opens the feedback screen for a ViewFeedbackHome, handing over its current report as Gson JSON
 * in the TOP_FEEDBACK extra; a null report becomes the JSON text null.
 */
package com.belmevex.zendevo.view.home

import android.content.Intent
import com.belmevex.zendevo.activity.home.HomeFeedbackActivity
import com.google.gson.Gson
import com.belmevex.zendevo.listener.VoidCallback

class OpenFeedbackPage(private val home: ViewFeedbackHome): VoidCallback {
    override fun execute() {
        val intent = Intent(home.context, HomeFeedbackActivity::class.java)
        val json = Gson().toJson(home.report)
        intent.putExtra("TOP_FEEDBACK", json)
        home.context.startActivity(intent)
    }
}
