package com.belmevex.zendevo.view.home

import android.content.Intent
import com.belmevex.zendevo.activity.home.HomeFeedbackActivity
import com.google.gson.Gson
import k8.Action

class OpenFeedbackPage(private val home: ViewFeedbackHome): Action {
    override fun execute() {
        val intent = Intent(home.context, HomeFeedbackActivity::class.java)
        // Gson writes a null report as the string "null", so the page always receives an extra.
        val json = Gson().toJson(home.report)
        intent.putExtra("TOP_FEEDBACK", json)
        home.context.startActivity(intent)
    }
}
