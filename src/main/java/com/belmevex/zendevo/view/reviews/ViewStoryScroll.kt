/*
 * Turns touches on a vertical scroll container into PlaybackListener calls. bind() supplies the
 * listener and a share button, then checks whether the single child is taller than the view, and
 * that scrollable flag picks one of two touch modes. In the non-scrolling mode, a press held 200
 * ms starts a hold that hides the share button until release or cancel. A quick tap calls
 * onPrevious or onNext depending on which half was touched. In the scrolling mode, each down, up
 * and cancel flips a pause flag that also drives the share button.
 */
package com.belmevex.zendevo.view.reviews

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.belmevex.zendevo.listener.PlaybackListener

@SuppressLint("ClickableViewAccessibility")
class ViewStoryScroll(
    context: Context,
    attrs: AttributeSet?,
) : NestedScrollView(context, attrs) {

    private var listener: PlaybackListener? = null
    private var shareButton: View? = null
    private var paused = false
    private var scrollable = false
    private var visibilityCallback: ((Boolean) -> Unit)? = null
    private var longPressFired = false

    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 200L

    /**
     * Runs on the main looper after delayMillis. The longPressFired check lets it start a hold at
     * most once per press, and the flag later tells release whether to end a hold or treat the
     * touch as a tap.
     */
    private val longPressRunnable = Runnable {
        if (!longPressFired) {
            longPressFired = true
            visibilityCallback?.invoke(true)
            listener?.onHoldStart()
        }
    }

    init {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        setOnTouchListener { v, event ->
            handleTouch(v, event)
        }
    }

    // When the content is scrollable, touches only toggle pause and let the scroll view handle them.
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!scrollable) {
                    scheduleLongPress()
                    true
                } else {
                    togglePaused()
                    false
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                if (!scrollable) {
                    endLongPress()
                    true
                } else {
                    togglePaused()
                    false
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!scrollable) {
                    handleRelease(event.x)
                    true
                } else {
                    togglePaused()
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Removing the pending runnable makes a release under 200 ms a tap. On a 1080-pixel view, x =
     * 539 goes to onPrevious and x = 540 to onNext. longPressFired is not cleared here;
     * scheduleLongPress clears it on the next down.
     */
    private fun handleRelease(x: Float) {
        handler.removeCallbacks(longPressRunnable)
        if (longPressFired) {
            visibilityCallback?.invoke(false)
            listener?.onHoldEnd()
        } else {
            if (x < width / 2) listener?.onPrevious()
            else listener?.onNext()
        }
        performClick()
    }

    fun bind(listener: PlaybackListener?, btnShare: View) {
        this.listener = listener
        this.shareButton = btnShare
        this.visibilityCallback = {
            btnShare.visibility = if (it) GONE else VISIBLE
        }
        updateScrollBarState()
    }

    private fun updateScrollBarState() {
        // The scrollbar stays hidden unless the measured content overflows.
        isVerticalScrollBarEnabled = false

        // Kiểm tra xem view đã được layout chưa
        if (!isLaidOut || isLayoutRequested) {
            // Before the first layout the heights are not final, so the check waits for the next
            // layout change and removes its own listener so it runs once.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    // With no child, the scrollable flag keeps its previous value, which starts as
                    // false.
                    val child = getChildAt(0) ?: return
                    val scrollable = child.height > height

                    isVerticalScrollBarEnabled = scrollable
                    this@ViewStoryScroll.scrollable = scrollable
                    if (scrollable) {
                        awakenScrollBars()
                    }
                }
            })
        } else {
            val child = getChildAt(0) ?: return
            val scrollable = child.height > height

            isVerticalScrollBarEnabled = scrollable
            this.scrollable = scrollable
            if (scrollable) {
                awakenScrollBars()
            }
        }
    }

    private fun setShareVisible(activate: Boolean) {
        // Acts only in scrolling mode; in tap mode the share button follows visibilityCallback
        // instead.
        if (scrollable) shareButton?.visibility = if (activate) VISIBLE else GONE
    }

    private fun togglePaused() {
        if (!paused) {
            paused = true
            setShareVisible(false)
            listener?.onPause()
        } else {
            paused = false
            setShareVisible(true)
            listener?.onResume()
        }
    }

    /**
     * Ends a hold only if one actually started, then clears the flag so the next press starts
     * clean.
     */
    fun endLongPress() {
        handler.removeCallbacks(longPressRunnable)
        if (longPressFired) {
            visibilityCallback?.invoke(false)
            listener?.onHoldEnd()
        }
        longPressFired = false
    }

    fun scheduleLongPress() {
        longPressFired = false
        handler.postDelayed(longPressRunnable, delayMillis)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hold so the runnable cannot fire after detach.
        handler.removeCallbacksAndMessages(null)
    }
}
