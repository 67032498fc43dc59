/*
 * A linear layout manager whose smooth scrolls run at a set speed. Each scroll builds a smoother
 * whose time per pixel is the given milliseconds per inch divided by the screen density.
 */
package com.belmevex.zendevo.fragment.hsk

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager

class SpeedLayoutManager(private val context: Context, private val millisPerInch: Float) : WrapLinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // Example: 100 ms per inch at 400 dpi gives 0.25 ms per pixel. Null metrics divide
                // by 1 instead.
                return millisPerInch / (displayMetrics?.densityDpi ?: 1)
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
