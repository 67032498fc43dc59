/*
 * Makes a bottom sheet behaviour that ignores user touches and nested scrolling unless dragging is
 * turned on. draggable starts false, so a new sheet is locked until isSwipeEnabled is set to true.
 * Every touch and nested-scroll override passes through to BottomSheetBehavior only when draggable
 * is set. Changing the sheet's state from code doesn't go through these methods.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    private var draggable = false

    /** Whether the user may drag the sheet (the lock screen's result sheet turns it on and off). */
    var isSwipeEnabled: Boolean
        get() = draggable
        set(value) {
            draggable = value
        }

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Returning false tells CoordinatorLayout that the behaviour did not take the event, so
        // the sheet's children still receive it.
        return if (draggable) {
            return super.onInterceptTouchEvent(parent, child, event)
        } else false
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        return if (draggable) {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        } else false
    }

    /**
     * When locked, consumed stays untouched, so the scrolling child keeps the whole dy.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (draggable) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    /**
     * Returning false here means CoordinatorLayout sends no further nested-scroll callbacks to
     * this behaviour for that scroll.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return if (draggable) {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        } else false
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (draggable) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (draggable) {
            super.onTouchEvent(parent, child, event)
        } else false
    }

    companion object
}
