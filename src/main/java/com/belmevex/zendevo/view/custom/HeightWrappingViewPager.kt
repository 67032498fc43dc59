/*
 * Lets a ViewPager take the height of its tallest child when that height is not fixed by the
 * parent, reports overscroll past the first or last page, and can scale how long page animations
 * last. During init, a FactorScroller replaces ViewPager's private scroller through reflection.
 * setScrollDurationFactor works only if that swap succeeded. Touch dispatch follows each gesture
 * to measure how far it was dragged, and fires the listener when the pager is released at either
 * end.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class HeightWrappingViewPager(context: Context, attrs: AttributeSet) : CustomViewPager(context, attrs) {
    private var overScrollListener: OverScrollListener? = null
    private var lastX = 0f
    private var dragging = false
    private var downX = 0f

    private var scroller: FactorScroller? = null

    init {
        replaceScroller()
    }

    // Swaps ViewPager's internal scroller for one whose duration can be scaled
    private fun replaceScroller() {
        try {
            // mScroller and sInterpolator are private ViewPager fields, so they are opened by
            // reflection; sInterpolator is static and is read with a null receiver.
            val nField = ViewPager::class.java.getDeclaredField("mScroller")
            nField.isAccessible = true

            val sInterpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolatorField.isAccessible = true

            val sInterpolator = sInterpolatorField.get(null)

            scroller = FactorScroller(
                getContext(),
                sInterpolator as Interpolator
            )

            // If any step throws, the empty catch leaves ViewPager's own scroller in place and
            // scroller stays null.
            nField.set(this, scroller)
        } catch (e: Exception) {
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val count = adapter?.count ?: 0

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                downX = ev.x
                lastX = ev.x
                // Claims the gesture from the parent at touch-down; the claim is released on up or
                // cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // With no pages, lastX stays at downX, so the release computes a delta of 0 and no
                // callback fires.
                if (dragging && count > 0) {
                    lastX = ev.x
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                dragging = false
                val onFirstPage = currentItem == 0
                val onLastPage = currentItem == count - 1
                // Example: width 1000 and a 250 px rightward drag on the first page reports 0.25.
                // The value is floored at 0 but not capped at 1, and a single page counts as both
                // first and last.
                val deltaX = lastX - downX

                if (onFirstPage && deltaX > 0) {
                    val completion = (deltaX / width).coerceAtLeast(0f)
                    overScrollListener?.onOverScrollStart(completion)
                } else if (onLastPage && deltaX < 0) {
                    val completion = (-deltaX / width).coerceAtLeast(0f)
                    overScrollListener?.onOverScrollEnd(completion)
                }

                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        // Every event still reaches ViewPager, so paging behaves normally alongside the overscroll
        // tracking.
        return super.dispatchTouchEvent(ev)
    }

    fun getOverScrollListener(): OverScrollListener? {
        return overScrollListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var _heightMeasureSpec = heightMeasureSpec
        val mode = MeasureSpec.getMode(_heightMeasureSpec)

        // Height is recomputed only when the parent leaves it open; an EXACTLY spec is passed
        // through unchanged.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // This first pass lets ViewPager set up its current pages before they are measured.
            // Only attached children count towards the height.
            super.onMeasure(widthMeasureSpec, _heightMeasureSpec)

            val count = childCount
            var maxHeight = 0

            for (i in 0 until count) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

                val childHeight = child.measuredHeight
                if (childHeight > maxHeight) {
                    maxHeight = childHeight
                }
            }

            // Example: children measuring 300 and 450 give an exact height of 450.
            _heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, _heightMeasureSpec)
    }

    fun setOverScrollListener(overScrollListener: OverScrollListener?) {
        this.overScrollListener = overScrollListener
    }

    fun setScrollDurationFactor(scrollFactor: Double) {
        scroller!!.setDurationFactor(scrollFactor)
    }

    interface OverScrollListener {
        fun onOverScrollStart(progress: Float)
        fun onOverScrollEnd(progress: Float)
    }

    private inner class FactorScroller(
        context: Context?,
        interpolator: Interpolator?
    ) : Scroller(context, interpolator) {
        private var durationFactor: Double = 1.0

        fun setDurationFactor(scrollFactor: Double) {
            durationFactor = scrollFactor
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The duration is scaled and truncated: with a factor of 2.0, a 250 ms scroll lasts
            // 500 ms.
            super.startScroll(startX, startY, dx, dy, (duration * durationFactor).toInt())
        }
    }
}
