/*
 * Click listener that passes each tapped view and a new SpeakClickCallback to
 * AnimationHelper.scaleAnimation with factor 0.95f.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class SpeakClickListener(val activity: PracticeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, SpeakClickCallback(this), 0.95f)
    }
}
