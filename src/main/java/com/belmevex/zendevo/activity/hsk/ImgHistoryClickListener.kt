/*
 * Handles taps on the history icon by playing a 0.95 scale animation on it. In the animation's
 * callback it opens a new HSKHistoryBSDF on the activity's support fragment manager.
 */
package com.belmevex.zendevo.activity.hsk

import android.view.View
import android.widget.ImageView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.hsk.dialog.HSKHistoryBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class ImgHistoryClickListener(val observer: ExamObserver) : View.OnClickListener {
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(
            observer.activity.findViewById<ImageView>(R.id.imgHistory),
            object : VoidCallback {
                override fun execute() {
                    HSKHistoryBSDF().apply {
                        // Inside apply, tag refers to the new fragment's own tag.
                        show(observer.activity.supportFragmentManager, tag)
                    }
                }
            },
            0.95f
        )
    }
}
