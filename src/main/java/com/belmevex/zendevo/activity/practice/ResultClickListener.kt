/*
 * Keeps the activity, whether the answer was correct and the answered question for
 * ResultClickCallback, which each click passes to AnimationHelper.scaleAnimation with factor
 * 0.94f.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.view.View
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class ResultClickListener(val activity : PracticeActivity, val isCorrect: Boolean, val data: PracticeQuestion?) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, ResultClickCallback(this), 0.94f)
    }
}
