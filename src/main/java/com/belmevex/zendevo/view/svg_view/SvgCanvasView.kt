/*
 * Animates a character drawn from SVG path data. loadData parses a JSON array of path strings into
 * Paths. onMeasure fixes a scale once, and the first onDraw after each load applies it to the
 * paths. Each onDraw then advances one step along the current path and fades that path into an
 * offscreen bitmap, which keeps the finished strokes between frames. When every path is done it
 * calls onDrawDone. The step size follows a speed preference that is refreshed through EventBus
 * while the view is attached.
 */
package com.belmevex.zendevo.view.svg_view

import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.color as ColorRes
import androidx.core.graphics.PathParser
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils.Converter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException

class SvgCanvasView(internal var context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var resultIndex = 0
    /**
     * Called once per animation, from onDraw, on the frame after the last path finishes or at once
     * when no path was parsed.
     */
    var onDrawDone: (() -> Unit)? = null
    private val prefLazy = lazy {
        AppPreferences(this.context, "PREF_ZENDEVO")
    }
    private val pref get() = prefLazy.value


    /**
     * Speed multiplier for the step length, which is the path length / 40 * speed, so at 1 each
     * path takes about 40 frames.
     */
    private var speed = 0f
    private var colors: ArrayList<Int>? = null
    /**
     * Offscreen bitmap from onSizeChanged that collects every drawn stroke, so earlier paths stay
     * visible; only clearCanvas or a resize erases it.
     */
    private var buffer: Bitmap? = null
    private var bufferCanvas: Canvas? = null

    /**
     * Stays false until the first loadData; until then onDraw only copies the buffer to the
     * screen.
     */
    private var hasData = false
    private var paths: ArrayList<Path>
    /**
     * pathIndex is the path being animated, and progress is the distance already covered along it.
     */
    private var pathIndex = 0
    private val strokePath = Path()
    private val strokePaint: Paint
    private val pathMeasure: PathMeasure
    private var progress = 0f
    private var stepLength = 0f
    private val pos = FloatArray(2)
    private val tan = FloatArray(2)
    private val scaleMatrix = Matrix()

    private var animationDone = false
    private val highlightPaint: Paint
    private val textPaint: Paint

    private var startTime: Long = 0
    private val pathStrings: ArrayList<String>
    /**
     * scale -1 means onMeasure has not computed it yet; scaled false means the current paths have
     * not been transformed yet.
     */
    private var scaled = false
    private var scale = 0f


    init {
        speed = pref.svgSpeed
        animationDone = false
        startTime = System.currentTimeMillis()

        postInvalidate()
        this.paths = ArrayList()
        this.strokePaint = Paint()
        strokePaint!!.setAntiAlias(true)
        strokePaint!!.setColor(resources.getColor(ColorRes.stroke))
        strokePaint!!.setStyle(Paint.Style.STROKE)
        strokePaint!!.setStrokeJoin(Paint.Join.ROUND)
        strokePaint!!.setStrokeWidth(2 * 4.0f)
        this.pathMeasure = PathMeasure()
        progress = 0.0f
        stepLength = 0.0f

        highlightPaint = Paint()
        highlightPaint!!.setAntiAlias(true)
        highlightPaint!!.setDither(true)
        highlightPaint!!.setColor(resources.getColor(ColorRes.highlight))
        highlightPaint!!.setStyle(Paint.Style.STROKE)
        highlightPaint!!.setStrokeJoin(Paint.Join.ROUND)
        highlightPaint!!.setStrokeWidth(2 * 2.5f)


        textPaint = TextPaint()
        textPaint!!.setAntiAlias(true)
        textPaint!!.setDither(true)
        textPaint!!.setColor(resources.getColor(ColorRes.radical))
        textPaint!!.setStyle(Paint.Style.FILL)
        textPaint!!.setStrokeJoin(Paint.Join.ROUND)
        textPaint!!.setStrokeWidth(1f)
        textPaint!!.setTextSize(2 * 12f)

        pathStrings = ArrayList()
        this.paths = ArrayList()
        scaled = false
        scale = -1f
        updateColors()

    }

    /**
     * Erases the bitmap and rewinds to the first path while keeping the parsed paths, so the next
     * onDraw replays the animation if data was loaded.
     */
    fun clearCanvas() {
        if (this.bufferCanvas != null) {
            bufferCanvas!!.drawColor(0, PorterDuff.Mode.CLEAR)
        }
        progress = 0.0f
        pathIndex = 0
        strokePath.reset()
        animationDone = false
    }

    /**
     * Parses afresh on each call, so the scale matrix is applied to new Path objects and never
     * twice to the same one.
     */
    fun loadData(data: String) {
        clearCanvas()
        paths.clear()
        pathStrings.clear()
        hasData = true
        this.scaled = false
        this.resultIndex = 0
        // If the JSON is malformed the error is swallowed and paths stay empty, so the next onDraw
        // ends the animation at once and calls onDrawDone.
        try {
            val array = JSONArray(data)
            for (i in 0 until array.length()) {
                this.pathStrings.add(array[i].toString())
            }
            var i = 0
            val size = this.pathStrings.size
            while (i < size) {
                // Strings that PathParser rejects are dropped, so paths can be shorter than
                // pathStrings and the color alternation counts parsed paths only.
                val path = runCatching { PathParser.createPathFromPathData(this.pathStrings[i]) }.getOrNull()
                if (path != null) {
                    paths.add(path)
                }
                i++
            }
        } catch (e: JSONException) {
        }
        invalidate()
    }

    /**
     * Two colors are kept and the path index parity picks between them; both paints start on the
     * first one.
     */
    fun updateColors() {
        colors = ArrayList()
        colors!!.add(ContextCompat.getColor(context, ColorRes.stroke))
        colors!!.add(ContextCompat.getColor(context, ColorRes.radical))

        strokePaint.color = colors!![0]
        textPaint.color = colors!![0]
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Runs on the first frame after a load; with scale 0.5 the stroke width becomes 1.
        if (!this.scaled) {
            for (path in paths) {
                path.transform(scaleMatrix)
            }
            textPaint.textSize = this.scale * 6
            textPaint.typeface = Typeface.SANS_SERIF
            strokePaint.strokeWidth = this.scale * 2
            this.scaled = true
        }
        // The buffer is drawn 16dp below the top of the view.
        if (buffer != null) canvas.drawBitmap(buffer!!, 0f, Converter.dp2px(16f, context).toFloat(), Paint(Paint.DITHER_FLAG))

        if (hasData && !animationDone) {
            // Past the last path the animation stops and stays stopped until clearCanvas or
            // loadData resets animationDone.
            if (pathIndex >= paths.size) {
                strokePath.reset()
                pathIndex = 0
                animationDone = true
                onDrawDone?.invoke()
                super.onDraw(canvas)
                return
            }
            if (paths.size > pathIndex) {
                pathMeasure?.setPath(paths[pathIndex], false)
            }
            // A zero-length path goes straight to the else branch, so it gets one opaque draw and
            // is skipped.
            if (progress < pathMeasure!!.length) {
                pathMeasure?.getPosTan(progress, pos, tan)
                // For example, length 400 at speed 1 gives a step of 10; at speed 2 it gives 20
                // and halves the frame count.
                stepLength = pathMeasure?.length!! / 40 * speed
                progress += stepLength
                strokePath.lineTo(pos[0], pos[1])
                // Fade the current stroke in as the animation progresses along it
                textPaint?.setAlpha(((progress * progress / (pathMeasure?.length!! * pathMeasure?.length!!)) * 255).toInt())
                // The whole path is drawn again each frame with rising alpha on top of the
                // bitmap's earlier draws, so its opacity builds up.
                if (pathIndex < paths.size) bufferCanvas?.drawPath(paths[pathIndex], textPaint!!)
            } else {
                // The final draw at full alpha makes the finished path fully opaque whatever alpha
                // the last frame reached.
                textPaint.setAlpha(255)
                bufferCanvas?.let { if (paths.size > pathIndex) it.drawPath(paths[pathIndex], textPaint!!) }
                progress = 0.0f
                pathIndex++
                strokePath.reset()
                // After the increment, parity picks the color: path 1 uses the second color, path
                // 2 the first, and so on.
                strokePaint?.color = colors!![pathIndex % colors!!.size]
                textPaint?.color = colors!![pathIndex % colors!!.size]
            }
            // Each frame schedules the next one until animationDone is set.
            invalidate()
        }
        super.onDraw(canvas)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: EventType) {
        if (event == EventType.EVENT_SVG_SPEED) {
            speed = pref.svgSpeed
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasures = heightMeasureSpec
        // The parent's height is kept as an upper bound, so a wrap_content height stays within it.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasures =
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
        }

        super.onMeasure(widthMeasureSpec, heightMeasures)
        setMeasuredDimension(measuredWidth, measuredHeight)
        // Scale paths so that a height of 1024 units fits the view, never enlarging them
        if(scale<0){
            scale = (measuredHeight.toFloat() / 1024)
            if(scale>1){
                scale = 1f
            }
            scaleMatrix?.setScale(scale, scale, 0f, 0f)
        }
    }

    /**
     * A resize replaces the bitmap and loses the strokes already drawn; if creation fails, for
     * example with a zero size, the previous buffer is kept.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bufferCanvas = Canvas(buffer!!)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
        }
    }
}
