/*
 * Captures finger strokes on a view, drawing each one as a smoothed Path and recording its points
 * and elapsed-time stamps into an Ink object. Touch down, move and up call startStroke,
 * extendStroke and endStroke in that order; the later two read currentStroke with !!, so they need
 * a prior startStroke. A Path joins paths on touch down, and its Ink joins strokes on touch up.
 * After each finished stroke or undo, the listener gets the view size and the whole stroke list.
 */
package com.belmevex.zendevo.utils_helper.hand_write.online

import com.belmevex.zendevo.R.color as ColorRes
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.listener.HandWriteCVCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Date
import kotlin.math.abs

class HandWriteCanvasView(mContext: Context, attributeSet: AttributeSet): View(mContext, attributeSet) {
    var writeListener: HandWriteCVCallback? = null
    var colors = ArrayList<Int>()

    //screen size
    var mWidth = 0
    var mHeight = 0
    private var bitmap: Bitmap? = null
    var canvas: Canvas? = null

    // path
    private var lastX = 0f
    private var lastY = 0f
    private var pointCount = 0
    /**
     * Set only on the first stroke and not reset by clearCanvas, so every timestamp counts
     * milliseconds from the first touch since the view was created.
     */
    private var startTime: Long = 0
    private var lastTime: Long = 0
    private var currentStroke: Ink? = null
    private var path = Path()

    //paint
    private val paint = Paint()
    private val paths = ArrayList<Path>()
    private val redoPaths = ArrayList<Path>()
    /**
     * Receives one point count per finished stroke.
     */
    private val pointCounts = ArrayList<Int>()
    private val strokes = ArrayList<Ink>()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = 18f
        initColors()
    }

    fun clearCanvas() {
        path.reset()
        paths.clear()
        pointCounts.clear()
        invalidate()
        currentStroke?.clear()
        strokes.clear()
    }

    fun extendStroke(x: Float, y: Float) {
        val dx = abs(x - lastX)
        val dy = abs(y - lastY)
        // Points under 4 px away on both axes add no curve but are still recorded in the Ink; from
        // (10,10), a move to (12,13) gives dx 2 and dy 3, so the path is unchanged.
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // The last accepted point is the control point and the midpoint is the end, which
            // smooths corners between samples.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
        lastTime = Date().time
        currentStroke!!.addPoint(x, y)
        pointCount++
        currentStroke!!.addTimestamp((lastTime - startTime).toFloat())
    }

    fun initColors() {
        colors = ArrayList()
        colors.add(
            ContextCompat.getColor(
                context,
                ColorRes.strokePrimary
            )
        )
        colors.add(
            ContextCompat.getColor(
                context,
                ColorRes.strokeSecondary
            )
        )
        paint.color = colors[0]
    }

    fun startStroke(x: Float, y: Float) {
        currentStroke = Ink()
        // The new Path goes into paths at once, so onDraw shows it while it grows.
        path = Path().also {
            paths.add(it)
        }
        path.reset()
        path.moveTo(x, y)
        lastX = x
        lastY = y
        currentStroke!!.addPoint(x, y)
        pointCount = 1
        if (startTime == 0L) {
            startTime = Date().time
            // The very first point of the view gets 1.0 rather than 0.
            currentStroke!!.addTimestamp(1.0f)
        } else {
            lastTime = Date().time
            currentStroke!!.addTimestamp((lastTime - startTime).toFloat())
        }
        // A new stroke discards any paths saved by undo.
        redoPaths.clear()
    }

    fun undo(): Boolean {
        // With no strokes, undo changes nothing and returns true; otherwise it returns true only
        // once the last stroke is gone.
        if (strokes.size > 0) {
            strokes.removeLastOrNull()
            if (paths.size > 0) {
                redoPaths.add(paths.removeLastOrNull() ?: return true)
                invalidate()
                writeListener?.onSearchResult(mWidth, mHeight, strokes)
            }
        }
        return strokes.isEmpty()
    }

    fun endStroke() {
        strokes.add(currentStroke!!)
        pointCounts.add(pointCount)
        // Extends the curve, which ends at a midpoint, to the last accepted point.
        path.lineTo(lastX, lastY)
        writeListener?.onSearchResult(mWidth, mHeight, strokes)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEachIndexed {indexPath, path ->
            paint.color = colors[indexPath % colors.size]
            canvas.drawPath(path, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        // Canvas is replaced only for a positive size; if allocation fails, it keeps its previous
        // value.
        if (w > 0 && h > 0) {
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                canvas = Canvas(bitmap!!)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startStroke(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                extendStroke(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                endStroke()
                invalidate()
            }
        }
        // Returning true claims the gesture, so move and up events keep arriving after down.
        return true
    }

    fun setWriteCVCallback(listener: HandWriteCVCallback) {
        writeListener = listener
    }

    companion object {
        private val touchTolerance = 4f
    }
}
