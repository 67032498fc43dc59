package com.belmevex.zendevo.animation

import android.view.View
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

/** Click animations of the newer screens: the view shrinks to scale and back, then the callback runs. */
object Animations {
    /** Runs callback.execute once the press animation ends. */
    fun animateClick(view: View?, callback: DialogCallback, scale: Float) {
        if (view == null) return callback.execute()
        AnimationHelper.scaleAnimation(view, VoidCallback { callback.execute() }, scale)
    }

    /** Runs callback.onFinish once the zoom animation ends. */
    fun zoomClickAnimation(view: View, callback: DialogCallback, scale: Float) {
        AnimationHelper.scaleAnimation(view, VoidCallback { callback.onFinish() }, scale)
    }
}
