/*
 * On click, passes the view, a FlashCardCallback and a 0.95 scale to
 * AnimationHelper.scaleAnimation.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper

class FlashCardClick(val bsdf: TempListBSDF): View.OnClickListener{
    override fun onClick(view: View) {
        AnimationHelper.scaleAnimation(view, FlashCardCallback(this), 0.95f)
    }
}
