/*
 * Makes a FloatingTab draggable through a touch listener installed by applyForView. A press
 * records the tab's center and the raw touch point, and each move is measured against that touch.
 * The drag only starts once the finger passes the system touch slop. While dragging, the tab
 * follows the finger, or stays at the exit zone center while inside that zone, and each stage is
 * reported to the DragListener. On release the tab either posts a close event over the exit zone
 * or snaps to the nearer screen side.
 */
package com.belmevex.zendevo.new_chathead.helper

import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.new_chathead.ChatHeadViewManager
import com.belmevex.zendevo.new_chathead.view.ExitView
import com.belmevex.zendevo.new_chathead.view.FloatingTab

import kotlinx.coroutines.CoroutineScope

import org.greenrobot.eventbus.EventBus

import kotlin.math.pow
import kotlin.math.sqrt

class DragViewHelper(
    private val chatHeadViewManager: ChatHeadViewManager,
    private val view: FloatingTab,
    private val exitView: ExitView,
    private val windowViewController: WindowViewController,
    private val scope: CoroutineScope,
    private val mDragListener: DragListener
) {

    /**
     * Tab center at ACTION_DOWN; each moved position is this plus the finger's offset.
     */
    private var mOriginalViewPosition: PointF? = null
    private var mCurrentViewPosition: PointF? = null
    private val mOriginalTouchPosition by lazy { PointF() }
    private var mIsDragging = false
    private val mTapTouchSlop by lazy { ViewConfiguration.get(view.context).scaledTouchSlop }


    fun applyForView() {
        view.setOnTouchListener(mDragTouchListener)
    }

    private val mDragTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mIsDragging = false
                mOriginalViewPosition = dragViewCenterPosition
                mCurrentViewPosition = mOriginalViewPosition?.x?.let {
                    PointF(it, mOriginalViewPosition!!.y)
                }
                // PointF.set through the index operator, which stores rawX as x and rawY as y.
                mOriginalTouchPosition[event.rawX] = event.rawY
                // Returning false on DOWN when no position exists means Android delivers no
                // further events of this gesture to the listener.
                mCurrentViewPosition?.let { mDragListener.onPress(it.x, mCurrentViewPosition!!.y) } ?: return@OnTouchListener false
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx: Float = event.rawX - mOriginalTouchPosition.x
                val dy: Float = event.rawY - mOriginalTouchPosition.y
                mCurrentViewPosition = PointF(
                    mOriginalViewPosition?.x?.plus(dx) ?: return@OnTouchListener false,
                    mOriginalViewPosition?.y?.plus(dy) ?: return@OnTouchListener false
                )
                // Example: dx 3 and dy 4 give a distance of 5, so with a slop of 8 the touch is
                // still a possible tap and nothing moves.
                if (!mIsDragging && isTouchWithinSlopOfOriginalTouch(dx, dy)) {
                    return@OnTouchListener true
                } else {
                    // The first move past the slop only reports onDragStart; the view itself moves
                    // from the next move on.
                    if (!mIsDragging) {
                        mIsDragging = true
                        mCurrentViewPosition?.let { mDragListener.onDragStart(it.x, mCurrentViewPosition!!.y) } ?: return@OnTouchListener false
                    } else {
                        mCurrentViewPosition?.let { moveDragViewTo(it) } ?: return@OnTouchListener false
                        mCurrentViewPosition?.let { mDragListener.onDragTo(it.x, mCurrentViewPosition!!.y) } ?: return@OnTouchListener false
                    }
                }
                true
            }

            MotionEvent.ACTION_UP -> {
                if (mIsDragging) {
                    mCurrentViewPosition?.let { mDragListener.onReleasedAt(it.x, mCurrentViewPosition!!.y) } ?: return@OnTouchListener false
                    if (exitView.isInExitZone(Point(mCurrentViewPosition?.x?.toInt() ?: return@OnTouchListener false, mCurrentViewPosition?.y?.toInt() ?: return@OnTouchListener false))) {
                        // Over the exit zone the close request is posted rather than handled here.
                        EventBus.getDefault().post(EventState.CLOSE_QUICK_SEARCH)
                    } else {
                        // Keep the tab vertically inside the screen and snap it to the nearest side
                        var y = mCurrentViewPosition?.y?.toInt() ?: return@OnTouchListener false
                        // Clamps y to the range from 100 to screenHeight - 100, so for example a y
                        // of 40 becomes 100.
                        if (y < 100) y = 100
                        if (y > chatHeadViewManager.screenHeight - 100) y = chatHeadViewManager.screenHeight - 100
                        val x = mCurrentViewPosition?.x?.let {
                            // Snaps the center to one edge. With width 1080 and x 400, 400/1080 ≈
                            // 0.37 < 0.5, so x becomes tabSize / 2, flush with the left edge.
                            if (it / chatHeadViewManager.screenWidth < .5f) view.tabSize / 2
                            else chatHeadViewManager.screenWidth - view.tabSize / 2
                        } ?: return@OnTouchListener false
                        view.animateTo(Point(x, y), scope)
                    }
                } else {
                    // No move passed the slop, so the gesture counts as a tap.
                    mDragListener.onTap()
                }
                true
            }

            else -> false
        }
    }

    private fun isTouchWithinSlopOfOriginalTouch(dx: Float, dy: Float): Boolean {
        // Squared offset; its root is the straight-line distance from the first touch.
        val touchSlopSquare = dx.toDouble().pow(2.toDouble()) + dy.toDouble().pow(2.toDouble())
        return sqrt(touchSlopSquare) < mTapTouchSlop
    }

    /**
     * Treats the window controller's view position as the top-left corner and adds half the view
     * size to get the center.
     */
    private val dragViewCenterPosition: PointF
        get() {
            val viewPosition = windowViewController.getViewPosition(view)
            return convertCornerToCenter(
                PointF(
                    viewPosition.x.toFloat(),
                    viewPosition.y.toFloat()
                )
            )
        }

    private fun convertCenterToCorner(centerPosition: PointF): PointF {
        return PointF(
            centerPosition.x - view.width / 2,
            centerPosition.y - view.height / 2
        )
    }

    private fun convertCornerToCenter(cornerPosition: PointF): PointF {
        return PointF(
            cornerPosition.x + view.width / 2,
            cornerPosition.y + view.height / 2
        )
    }

    private fun moveDragViewTo(centerPosition: PointF) {
        // Inside the exit zone the tab is pinned to the zone center rather than following the
        // finger.
        if (exitView.isInExitZone(Point(centerPosition.x.toInt(), centerPosition.y.toInt()))) {
            view.moveTo(exitView.getExitZoneCenter())
        } else {
            view.moveTo(Point(centerPosition.x.toInt(), centerPosition.y.toInt()))
        }
    }
}
