/*
 * Reacts to the saved answer for the open exam by setting up two intro-screen buttons: a rework
 * button that is shown only when an answer exists, and a start button labelled with the answer's
 * progress. Each button disables itself on its first tap, and nothing here re-enables it.
 */
package com.belmevex.zendevo.activity.hsk

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class AnswerObserver(private val activity: IntroHSKActivity) : Observer<HSKAnswer?> {
    override fun onChanged(answer: HSKAnswer?) {
        val tvRework = activity.findViewById<TextView>(R.id.tvRework)
        // A null answer hides only the rework button and returns early, so tvStart keeps whatever
        // text and listener it already had.
        if (answer == null) {
            tvRework.visibility = View.GONE
            return
        }
        tvRework.visibility = View.VISIBLE
        tvRework.setOnClickListener {
            tvRework.isEnabled = false
            tvRework.isClickable = false
            activity.examData?.let { exam ->
                activity.hskHistoryViewModel?.deleteDoingHSKExam(exam.id)
            }
        }
        val tvStart = activity.findViewById<TextView>(R.id.tvStart)
        // A progress of 40 gives the contiute string followed by "(40%)"; a null progress shows
        // "(0%)".
        tvStart.text =
            "${activity.getString(R.string.contiute)} (${answer.progress ?: "0"}%)"
        tvStart.setOnClickListener {
            tvStart.isEnabled = false
            tvStart.isClickable = false
            AnimationHelper.scaleAnimation(tvStart, object : VoidCallback {
                override fun execute() {
                    // The answer is applied to examData before startDoExam runs; if examData is
                    // null, the exam is started without it.
                    activity.examData?.applyHSKAnswer(answer)
                    activity.startDoExam()
                }
            }, 0.95f)
        }
    }
}
