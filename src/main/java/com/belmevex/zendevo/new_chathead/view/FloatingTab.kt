/*
 * Keeps a round launcher icon in its own window and moves the window by the icon's center. moveTo
 * jumps there at once, and animateTo slides there over ten frames on the main thread. Both cancel
 * any slide still running, so a newer move overrides an older one. Both go through place, which
 * turns the center into the window's top-left corner.
 */
package com.belmevex.zendevo.new_chathead.view

import android.content.Context
import android.graphics.Point
import android.widget.FrameLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.new_chathead.helper.WindowViewController
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The collapsed chat head: the app's round icon in its own window, placed by its center. */
class FloatingTab(context: Context, private val windowViewController: WindowViewController) : FrameLayout(context) {

    val tabSize = resources.getDimensionPixelSize(R.dimen.hover_tab_size)

    private var animation: Job? = null

    init {
        addView(CircleImageView(context).apply {
            setImageResource(R.mipmap.ic_launcher)
            borderWidth = 1
            borderColor = context.getColor(R.color.mColorWhite)
        }, LayoutParams(tabSize, tabSize))
    }

    fun moveTo(center: Point) {
        animation?.cancel()
        place(center.x, center.y)
    }

    /** Slides the tab to center in ten frames. */
    fun animateTo(center: Point, scope: CoroutineScope) {
        animation?.cancel()
        // The start is the window's current top-left plus half the tab, which is the same center
        // that place expects.
        val start = windowViewController.getViewPosition(this).let { Point(it.x + tabSize / 2, it.y + tabSize / 2) }
        animation = scope.launch(Dispatchers.Main) {
            for (step in 1..FRAMES) {
                // Integer steps: from x 100 to 200, step 3 gives 100 + 100*3/10 = 130, and step 10
                // lands exactly on the target.
                place(start.x + (center.x - start.x) * step / FRAMES, start.y + (center.y - start.y) * step / FRAMES)
                // Frames are about 16 ms apart, and this delay is also where a cancel stops the
                // loop.
                delay(16)
            }
        }
    }

    private fun place(x: Int, y: Int) {
        // Skipped while detached, so a slide that outlives the window does nothing. The tab is
        // square, so one half size serves both axes.
        if (isAttachedToWindow) windowViewController.moveViewTo(this, x - tabSize / 2, y - tabSize / 2)
    }

    private companion object {
        const val FRAMES = 10
    }
}
