/*
 * Plays an animated stroke-order demo and then lets the user write over it. loadStrokes parses a
 * JSON array of SVG path strings into Paths. onSizeChanged sizes an offscreen bitmap to the view
 * and derives a scale from its height, and the next onDraw applies that scale to the paths once.
 * While the animation runs, each onDraw pass fades the current stroke into the offscreen canvas,
 * walks a step along it, moves on to the next stroke and collects one label point per stroke; when
 * all strokes are drawn it sets finished and paints the numbered labels. After that, touches
 * either build a freehand path drawn over the bitmap or, without the profile flag, open a dialog
 * leading to the premium sheet.
 */
package com.belmevex.zendevo.view.svg_view

import androidx.core.graphics.PathParser
import android.graphics.PointF
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.string as StringRes
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.viewmodel.BillingViewModel
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException

class WritingCanvasView(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    private var lastX = 0f
    private var lastY = 0f
    private var stopped: Boolean = false
    private var animating = false

    /**
     * The demo is drawn into this bitmap, not the view's canvas, so each frame's translucent fill
     * adds to what earlier frames left, and the result persists between draws.
     */
    private var inkBitmap: Bitmap? = null
    private var inkCanvas: Canvas? = null

    /**
     * Index of the stroke being animated; reaching strokes.size ends the animation.
     */
    private var strokeIndex = 0
    private val animPath: Path
    private var strokes = mutableListOf<Path>()
    private val strokePaint = Paint()
    private val pathMeasure = PathMeasure()
    /**
     * Distance walked along the current stroke; it grows by animStep, a 45th of the stroke's
     * length, so every stroke takes about 45 frames whatever its length.
     */
    private var animDistance = 0f
    private var animStep = 0f
    private val animPosition = FloatArray(2)
    private val animTangent = FloatArray(2)
    private val scaleMatrix = Matrix()

    private val fillPaint = Paint()
    private val textPaint: Paint = TextPaint()

    /**
     * Raw strings from the JSON, kept even when parsing fails, so its indices can drift from those
     * of strokes.
     */
    private var strokeSvgs = mutableListOf<String>()
    /**
     * One point per stroke, added when that stroke's animation starts; labels are numbered by
     * their position in this list.
     */
    private val labelPoints = mutableListOf<PointF>()
    val inkWidth = 24f

    /**
     * Set once the loaded paths have been transformed by scaleMatrix; transform changes them in
     * place, so applying it on every frame would shrink them again each time.
     */
    private var scaled = false
    private var scale = 0f
    private val currentPath = Path()
    /**
     * Set when every stroke has been animated; it switches onDraw to the freehand path and enables
     * touch writing.
     */
    private var finished = false
    private var showingCompleted = false

    private var fragmentManager: FragmentManager? = null
    private val prefs: AppPreferences
    var touchCallback: TouchCallback? = null

    fun setFragmaneManager(fragmaneManager: FragmentManager?) {
        fragmentManager = fragmaneManager
    }

    fun clearPath() {
        currentPath.reset()
        invalidate()
    }

    /**
     * Ignores moves under 5 px on both axes and ends each curve at the midpoint, with the previous
     * point as control point. Example: last (0,0) and new (10,4) give dx 10, so quadTo(0,0,5,2) is
     * added and (10,4) becomes the last point.
     */
    fun smoothLineTo(x: Float, y: Float) {
        val dx = abs((x - lastX).toDouble()).toFloat()
        val dy = abs((y - lastY).toDouble()).toFloat()
        if (dx >= 5 || dy >= 5) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
    }

    /**
     * Records the point from which smoothLineTo measures the first move.
     */
    fun startStroke(x: Float, y: Float) {
        currentPath.moveTo(x, y)
        lastX = x
        lastY = y
    }

    /**
     * Each quadTo stops at a midpoint short of the last accepted point, so a straight segment
     * closes the gesture there.
     */
    fun endStroke() {
        currentPath.lineTo(lastX, lastY)
    }

    init {
        postInvalidate()
        animPath = Path()
        strokePaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(this@WritingCanvasView.context, ColorRes.writingInk)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = inkWidth
        }

        animDistance = 0f
        animStep = 0f

        fillPaint.apply {
            isAntiAlias = true
            isDither = true
            color = resources.getColor(ColorRes.strokeFill)
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
        }

        textPaint.apply {
            isAntiAlias = true
            isDither = true
            color = resources.getColor(ColorRes.strokeLabel)
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeWidth = 1f
            // Placeholder; onDraw replaces it with scale * 6 once the scale is known.
            textSize = 4 * 6f
        }

        strokes = mutableListOf()
        scaled = false
        // Unset until onSizeChanged computes the scale.
        scale = -1f
        finished = false
        showingCompleted = false
        prefs = AppPreferences(context!!, "PREF_ZENDEVO")
    }

    // The names the flash card and the writing-practice sheet call these by.
    fun init(svgPathsJson: String) = loadStrokes(svgPathsJson)

    fun rePaint() = resetDrawing()

    fun clearCanvas() = clearPath()

    /**
     * Each call alternates between clearing and redrawing the sample; see toggleStrokes.
     */
    fun hideSample() = toggleStrokes()

    /** True once hideSample has cleared the sample strokes, until they are drawn again. */
    val isHideSample: Boolean get() = showingCompleted

    fun isStop(): Boolean = stopped

    fun setBillingViewModel(billingViewModel: BillingViewModel?, fm: FragmentManager?) = setFragmaneManager(fm)

    fun isStopped(): Boolean {
        return stopped
    }

    /**
     * While true, onDraw neither advances the animation nor schedules another frame; this setter
     * does not invalidate, so the animation resumes on the next draw pass.
     */
    fun setStop(stop: Boolean) {
        stopped = stop
    }

    /**
     * Draws a number with a white disc and an outline in the paint's colour behind it, on the ink
     * canvas at the given point.
     */
    fun drawNumberLabel(number: String, note: Float, expr: Float, paint: Paint) {
        val circlePaint = Paint()

        // Mirrors the canvas vertically about the label point, so the disc and the text are drawn
        // flipped around that point.
        inkCanvas!!.scale(1f, -1f, note, expr)
        val bounds = Rect()
        circlePaint.getTextBounds(number, 0, number.length, bounds)

        // The disc is offset by half the text bounds, measured with circlePaint's default text
        // size rather than the size of the paint that draws the text.
        val bgX = note + (bounds.width()) / 2f
        val bgY = expr - (bounds.height()) / 2f

        circlePaint.style = Paint.Style.FILL
        circlePaint.color = Color.WHITE
        inkCanvas!!.drawCircle(bgX, bgY, 12f, circlePaint)

        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = paint.color
        inkCanvas!!.drawCircle(bgX, bgY, 12f, circlePaint)

        circlePaint.textSize = scale * 6
        inkCanvas!!.drawText(number, note, expr, paint)

        // A second flip about the same pivot restores the canvas matrix for later drawing.
        inkCanvas!!.scale(1f, -1f, note, expr)
    }

    /**
     * Once the animation has finished, alternately clears the ink canvas and
     * redraws every stroke with its number label.
     */
    fun toggleStrokes() {
        if (finished) {
            if (!showingCompleted) {
                inkCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                showingCompleted = true
                return
            }
            fillPaint.alpha = 255
            // Full alpha, so the strokes reappear complete instead of fading in.
            for (i in strokes.indices) {
                inkCanvas!!.drawPath(strokes[i], fillPaint)
                showingCompleted = false
                invalidate()
            }
            // labelPoints is indexed by stroke, so it needs at least as many entries as strokes,
            // which a completed animation provides.
            for (i in strokes.indices) {
                drawNumberLabel(
                    (i + 1).toString(),
                    labelPoints[i].x,
                    labelPoints[i].y,
                    fillPaint
                )
                invalidate()
            }
        }
    }

    fun loadStrokes(svgPathsJson: String) {
        showingCompleted = false
        // The ?. lets this run before onSizeChanged has created the ink canvas.
        inkCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        animDistance = 0f
        strokeIndex = 0
        animPath.reset()
        stopped = false
        currentPath.reset()
        finished = false
        strokes.clear()
        strokeSvgs.clear()
        labelPoints.clear()
        animating = true
        // Makes the next onDraw scale the newly parsed paths.
        scaled = false
        try {
            val jsonArray = JSONArray(svgPathsJson)
            for (i in 0 until jsonArray.length()) {
                strokeSvgs.add(jsonArray.get(i).toString())
                // A string that fails to parse yields null and adds no stroke.
                val path = runCatching { PathParser.createPathFromPathData(strokeSvgs[i]) }.getOrNull()
                path?.let { strokes.add(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        invalidate()
    }

    /**
     * Replays the animation with the loaded strokes; scaled is left alone, so the paths are not
     * scaled a second time.
     */
    fun resetDrawing() {
        labelPoints.clear()
        inkCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        animDistance = 0f
        strokeIndex = 0
        animPath.reset()
        stopped = false
        currentPath.reset()
        invalidate()
        finished = false
    }

    /**
     * Places a label by the shape of the path's bounds. Example: a 300×100 stroke has a ratio of
     * 3, so the label goes 12 px right of the left edge at half height (bottom − 50).
     */
    fun computeLabelPoint(path: Path, note: Float, expr: Float): PointF {
        val bounds = RectF()
        path.computeBounds(bounds, false)

        val w = bounds.width()
        val h = bounds.height()

        // A zero height makes the ratio infinite, which counts as wide; when both sides are zero
        // every ratio is NaN, so the final fallback is used.
        if (w / h > 1.5f) {
            return PointF(bounds.left + 12, bounds.bottom - h / 2)
        }

        if (h / w > 1.5f) {
            return PointF(bounds.left + w / 2, bounds.bottom - 12)
        }
        // For roughly square shapes, the label sits just left of and below the stroke's start
        // point.
        return PointF(note - 6, expr + 12)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!scaled) {
            for (p in strokes) {
                p.transform(scaleMatrix)
            }
            textPaint.textSize = scale * 6
            textPaint.typeface = Typeface.SANS_SERIF
            strokePaint.strokeWidth = inkWidth
            scaled = true
        }

        // The bitmap is drawn shifted by −4 dp horizontally and 32 dp down, and the freehand path
        // is drawn unshifted on top.
        if (inkBitmap != null) {
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(
                inkBitmap!!,
                DensityUtils.dpToPx(-4f, context).toFloat(),
                DensityUtils.dpToPx(32f, context).toFloat(),
                paint
            )
        }
        if (!finished) {
            if (animating && !stopped) {
                // All strokes done: the animation stops for good and every collected label is
                // painted.
                if (strokeIndex >= strokes.size) {
                    animPath.reset()
                    strokeIndex = 0
                    stopped = true
                    finished = true
                    for (i in labelPoints.indices) {
                        drawNumberLabel(
                            (i + 1).toString(),
                            labelPoints[i].x,
                            labelPoints[i].y,
                            fillPaint
                        )
                        invalidate()
                    }
                }
                // Loads the current stroke so its length and positions can be sampled.
                if (strokeIndex < strokes.size) pathMeasure.setPath(strokes[strokeIndex], false)
                if (animDistance < pathMeasure.length) {
                    pathMeasure.getPosTan(animDistance, animPosition, animTangent)
                    animStep = pathMeasure.length / 45
                    // At the start of a stroke, the start point is used to fix that stroke's label
                    // position.
                    if (animDistance == 0f) {
                        animPath.moveTo(animPosition[0], animPosition[1])
                        if (strokes.size > strokeIndex) {
                            val p = strokes[strokeIndex]
                            val point = computeLabelPoint(p, animPosition[0], animPosition[1])
                            labelPoints.add(point)
                        }
                    }
                    animDistance += animStep
                    animPath.lineTo(animPosition[0], animPosition[1])

                    // Quadratic fade-in: at 9 of 45 steps, d/L is 0.2, so progress is 0.04 and
                    // alpha is 10, while the last steps approach 255.
                    val progress = (animDistance * animDistance) /
                            (pathMeasure.length * pathMeasure.length)
                    val alpha = (255 * progress).toInt()
                    fillPaint.alpha = alpha

                    if (strokes.size > strokeIndex) {
                        // Repeated drawing with rising alpha accumulates in the bitmap, so the
                        // stroke darkens over its frames.
                        inkCanvas!!.drawPath(strokes[strokeIndex], fillPaint)
                    }
                } else {
                    // The stroke is finished: it is drawn fully opaque and the labels of every
                    // stroke started so far are redrawn before moving to the next one.
                    inkCanvas?.apply {
                        fillPaint.alpha = 255
                        if (strokes.size > strokeIndex) {
                            inkCanvas!!.drawPath(strokes[strokeIndex], fillPaint)
                        }
                        for (i in labelPoints.indices) {
                            drawNumberLabel(
                                (i + 1).toString(),
                                labelPoints[i].x,
                                labelPoints[i].y,
                                fillPaint
                            )
                            invalidate()
                        }
                    }
                    animDistance = 0f
                    strokeIndex++
                    animPath.reset()
                }
                // Schedules the next frame; the animation advances one step per draw pass.
                invalidate()
            }

        } else {
            // After the demo, only the user's freehand path is drawn with the ink paint, and a
            // redraw is requested on every pass.
            canvas.drawPath(currentPath, strokePaint)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var m = heightMeasureSpec
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The parent's height is kept as an upper bound, so a wrap_content height stays within it.
            m = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, m)
        setMeasuredDimension(
            measuredWidth, measuredHeight
        ) //STORE THE FINAL DIMENSIONS
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (w > 0 && h > 0) {
            // The scale is taken from the size the view is laid out at, which a parent can set
            // without measuring it again. For example, a height of 768 gives 0.75, and 2048 is
            // capped at 1.
            scale = h.toFloat() / 1024
            if (scale > 1) {
                scale = 1f
            }
            // Scales about the origin, so path coordinates shrink toward the top-left corner.
            scaleMatrix.setScale(scale, scale, 0f, 0f)
            // If creation fails, the previous bitmap and canvas stay in use (none on the first
            // call).
            try {
                inkBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                inkCanvas = Canvas(inkBitmap!!)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (ignored: IllegalArgumentException) {
            }
        }
    }

    /**
     * Touches are ignored until the animation has finished.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        if (finished) {
            // Only profiles with this flag can write; the others get callbacks and, on release,
            // the dialog.
            if (prefs.getProfile()?.isSuperr == true) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchCallback?.onTouching()
                        startStroke(x, y)
                        invalidate()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        touchCallback?.onTouching()
                        smoothLineTo(x, y)
                        invalidate()
                    }

                    MotionEvent.ACTION_UP -> {
                        touchCallback?.onTouchReleased()
                        endStroke()
                        invalidate()
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        touchCallback?.onTouchReleased()
                    }
                }
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchCallback?.onTouching()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        touchCallback?.onTouching()
                    }

                    MotionEvent.ACTION_UP -> {
                        touchCallback?.onTouchReleased()
                        // The dialog's confirm callback opens the premium sheet in full mode when
                        // a fragment manager has been set.
                        context?.let { c ->
                            SimpleAlert.showAlert(
                                c,
                                c.getString(StringRes.writingDialogTitle),
                                c.getString(StringRes.writingDialogMessage),
                                c.getString(StringRes.writingDialogConfirm),
                                c.getString(StringRes.writingDialogCancel),
                                null,
                                VoidCallback {
                                    fragmentManager?.let { fm ->
                                        PremiumBSDF.newInstance().apply { setShowFull(true) }.let { it.show(fm, it.tag) }
                                    }
                                },
                                null,
                                true
                            )
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        touchCallback?.onTouchReleased()
                    }
                }
            }
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true
    }

    companion object
}

/** Told when the user starts and stops writing on the canvas. */
interface TouchCallback {
    /**
     * Sent on ACTION_DOWN and each ACTION_MOVE after the animation finishes; onTouchReleased
     * follows on ACTION_UP or ACTION_CANCEL.
     */
    fun onTouching()

    fun onTouchReleased()
}
