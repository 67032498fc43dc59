package animation

import android.view.View
import callback.OnActionListener
import com.belmevex.zendevo.utils.app.AnimationHelper

/** A press pulse on [view], then [listener] (the newer screens' name for AnimationHelper.scaleAnimation). */
object ClickAnimator {
    fun animateClick(view: View?, listener: OnActionListener, scale: Float) {
        if (view == null) return
        AnimationHelper.scaleAnimation(view, { listener.onAction() }, scale)
    }
}
