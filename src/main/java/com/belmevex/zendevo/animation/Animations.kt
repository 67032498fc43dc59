package com.belmevex.zendevo.animation

import android.view.View
import com.belmevex.zendevo.listener.ActionCallback
import com.belmevex.zendevo.listener.ClickCallback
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

    /** Runs callback.execute once the press animation ends. */
    fun clickAnimation(view: View?, callback: DialogCallback, scale: Float) = animateClick(view, callback, scale)

    /** Runs callback.onAnimationEnd once the press animation ends. */
    fun pressEffect(view: View?, callback: DialogCallback, scale: Float) {
        if (view == null) return callback.onAnimationEnd()
        AnimationHelper.scaleAnimation(view, VoidCallback { callback.onAnimationEnd() }, scale)
    }

    /** Runs callback.onAction once the press animation ends. */
    fun pressAnimate(view: View?, callback: ActionCallback, scale: Float) {
        if (view == null) return callback.onAction()
        AnimationHelper.scaleAnimation(view, VoidCallback { callback.onAction() }, scale)
    }

    /** Runs callback.onAction once the press animation ends. */
    fun animateClick(view: View?, callback: ActionCallback, scale: Float) = pressAnimate(view, callback, scale)

    /** Runs callback.onClick once the press animation ends. */
    fun clickScale(view: View?, callback: ClickCallback, scale: Float) {
        if (view == null) return callback.onClick()
        AnimationHelper.scaleAnimation(view, VoidCallback { callback.onClick() }, scale)
    }

    /** Runs callback.onComplete once the press animation ends. */
    fun pressScale(view: View?, callback: DialogCallback, scale: Float) {
        if (view == null) return callback.onComplete()
        AnimationHelper.scaleAnimation(view, VoidCallback { callback.onComplete() }, scale)
    }
}
