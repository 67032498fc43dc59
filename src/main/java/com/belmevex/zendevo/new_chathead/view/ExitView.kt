package com.belmevex.zendevo.new_chathead.view

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ViewHoverMenuExitBinding

/**
 * The drop zone shown at the bottom of the screen while the chat head is dragged; a tab released
 * inside it closes the quick search.
 */
class ExitView(context: Context, private val screenWidth: Int, private val screenHeight: Int) : FrameLayout(context) {

    private val zoneSize = resources.getDimensionPixelSize(R.dimen.hover_tab_size) * 3 / 2

    init {
        ViewHoverMenuExitBinding.inflate(LayoutInflater.from(context), this).viewExit.apply {
            setImageResource(R.drawable.ic_close_12)
            layoutParams = LayoutParams(zoneSize, zoneSize, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM).apply {
                bottomMargin = zoneSize / 2
            }
        }
    }

    /** In screen coordinates: the middle of the bottom edge, raised by one zone. */
    fun getExitZoneCenter(): Point = Point(screenWidth / 2, screenHeight - zoneSize)

    fun isInExitZone(position: Point): Boolean {
        val center = getExitZoneCenter()
        val dx = (position.x - center.x).toLong()
        val dy = (position.y - center.y).toLong()
        return dx * dx + dy * dy <= zoneSize.toLong() * zoneSize
    }
}
