/*
 * Click listener that passes each tapped view and a new SettingClickCallback to
 * AnimationHelper.scaleAnimation with factor 0.95f.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class SettingClickListener(val activity: PracticeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, SettingClickCallback(this), 0.95f)
    }
}
