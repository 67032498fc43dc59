/*
 * On click, passes the view, a StartAutoPlayCallback and a 0.95 scale to
 * AnimationHelper.scaleAnimation.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper

class StartAutoPlayClick(val bsdf: TempListBSDF): View.OnClickListener{
    override fun onClick(view: View) {
        AnimationHelper.scaleAnimation(view, StartAutoPlayCallback(this), 0.95f)
    }
}
