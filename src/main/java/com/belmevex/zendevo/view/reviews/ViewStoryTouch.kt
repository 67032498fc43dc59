/*
 * Maps touches on a layout into PlaybackListener calls. A press held 200 ms starts a hold that
 * hides the bound share button and calls onHoldStart, and releasing it calls onHoldEnd. A shorter
 * press is a tap that goes to onPrevious or onNext depending on which half of the width was
 * touched. The delayed runnable and the longPressed flag carry state between down, up and cancel.
 * Until bind runs, holds hide no button and no listener is called.
 */
package com.belmevex.zendevo.view.reviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.listener.PlaybackListener

class ViewStoryTouch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: PlaybackListener? = null
    private var visibilityCallback: ((Boolean) -> Unit)? = null
    private var longPressed = false

    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 200L

    private val longPressRunnable = Runnable {
        if (!longPressed) {
            longPressed = true
            visibilityCallback?.invoke(true)
            listener?.onHoldStart()
        }
    }

    init {
        setOnTouchListener { v, event -> handleTouch(v, event) }
    }

    /**
     * Down, up and cancel return true so this view keeps the whole gesture; move and other actions
     * return false.
     */
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                longPressed = false
                handler.postDelayed(longPressRunnable, delayMillis)
                true
            }

            MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(longPressRunnable)

                if (longPressed) {
                    visibilityCallback?.invoke(false)
                    listener?.onHoldEnd()
                } else {
                    // Integer width / 2 rounds down, so on a 1081-pixel view the split falls at
                    // 540.
                    if (event.x < width / 2) {
                        listener?.onPrevious()
                    } else {
                        listener?.onNext()
                    }
                }

                performClick()
                true
            }

            MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(longPressRunnable)
                if (longPressed) {
                    visibilityCallback?.invoke(false)
                    listener?.onHoldEnd()
                }
                longPressed = false
                true
            }

            else -> false
        }
    }

    fun bind(listener: PlaybackListener?, btnShare: View) {
        this.listener = listener
        this.visibilityCallback = {
            btnShare.visibility = if (it) GONE else VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hold so the runnable cannot fire after detach.
        handler.removeCallbacksAndMessages(null)
    }
}
