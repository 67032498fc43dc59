/*
 * Wraps WindowManager for the overlay windows. addView builds the window's layout params from a
 * size and two switches. The later calls read or rewrite those same WindowManager.LayoutParams on
 * the view, so a view must have gone through addView first.
 */
package com.belmevex.zendevo.new_chathead.helper

import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * Puts the chat head's views on the screen as overlay windows anchored at the top-left corner,
 * and moves or removes them.
 */
class WindowViewController(private val windowManager: WindowManager) {

    fun addView(width: Int, height: Int, isTouchable: Boolean, isFocusable: Boolean, view: View) {
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        var flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        if (!isTouchable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        // A focusable window still passes touches outside its bounds to the windows below; a
        // non-focusable one never takes the keyboard.
        flags = flags or if (isFocusable) WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        val params = WindowManager.LayoutParams(width, height, type, flags, PixelFormat.TRANSLUCENT).apply {
            // With top-left gravity, params.x and params.y are offsets from the screen's top-left
            // corner.
            gravity = Gravity.TOP or Gravity.START
        }
        windowManager.addView(view, params)
    }

    fun removeView(view: View) {
        // Skipping a detached view lets a second call for the same view return without reaching
        // WindowManager.
        if (view.isAttachedToWindow) windowManager.removeView(view)
    }

    fun getViewPosition(view: View): Point {
        val params = view.layoutParams as WindowManager.LayoutParams
        return Point(params.x, params.y)
    }

    fun moveViewTo(view: View, x: Int, y: Int) {
        // The cast and the update below expect a view attached through addView.
        val params = view.layoutParams as WindowManager.LayoutParams
        params.x = x
        params.y = y
        windowManager.updateViewLayout(view, params)
    }
}
