/*
 * On click, passes the view, an InitViewDismissCallback and a 0.95 scale to
 * AnimationHelper.scaleAnimation.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import com.belmevex.zendevo.utils.app.AnimationHelper

class InitViewDismissClick(val bsdf: TempListBSDF): View.OnClickListener{
    override fun onClick(view: View) {
        AnimationHelper.scaleAnimation(view, InitViewDismissCallback(this), 0.95f)
    }
}
