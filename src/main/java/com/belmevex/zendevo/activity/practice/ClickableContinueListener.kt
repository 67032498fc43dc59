/*
 * Keeps the activity and the button's string resource id for ClickableContinueCallback, which each
 * click passes to AnimationHelper.scaleAnimation with factor 0.96f.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class ClickableContinueListener(val activity : PracticeActivity, val text: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, ClickableContinueCallback(this), 0.96f)
    }
}
