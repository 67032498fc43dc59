/*
 * Handles taps on the placeholder by animating the tapped view, then showing loading and
 * requesting a sync of the exam with the activity's id.
 */
package com.belmevex.zendevo.activity.hsk

import android.view.View

import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class PlaceHolderClickListener(private val activity: IntroHSKActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                activity.showLoading()
                // Loading is shown before these null checks, so a missing view model or token
                // leaves it showing with no sync started.
                activity.hskHistoryViewModel?.let { model ->
                    activity.pref?.token?.let { token ->
                        model.syncHSKExam(token, activity.id)
                    }
                }
            }
        }, 0.95f)
    }

}
