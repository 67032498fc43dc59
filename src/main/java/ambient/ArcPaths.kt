package ambient

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min

/** Arc and ellipse helpers for [Path] that reuse one shared scratch path, matrix and rects. */
object ArcPaths {
    /**
     * Shared mutable scratch state, so calls must not run concurrently from different threads.
     */
    private val scratchPath = Path()
    private val matrix = Matrix()
    private val oval = RectF()
    private val arcOval = RectF()

    /** Rounds [value] to steps of 1/[dp]; a non-positive [dp] leaves it unchanged. */
    fun roundTo(value: Float, dp: Float): Float {
        if (dp <= 0) return value
        // For example, roundTo(1.234f, 100f) gives 1.23.
        return Math.round(value * dp) / dp
    }

    /** Append a circular arc (`ctx.arc(x, y, r, start, end, ccw)`) to [path]. */
    fun addArc(
        path: Path,
        x: Float,
        y: Float,
        radius: Float,
        startRad: Float,
        endRad: Float,
        ccw: Boolean = false,
        newContour: Boolean = false
    ) {
        val span = sweepAngle(startRad, endRad, ccw)
        // A full turn or more: add the whole circle.
        if (span >= (PI * 2f).toFloat() || span <= (-PI * 2f).toFloat()) {
            // Added as its own closed contour whatever newContour says.
            path.addCircle(x, y, radius, Path.Direction.CW)
            return
        }
        arcOval.set(x - radius, y - radius, x + radius, y + radius)
        path.arcTo(
            arcOval,
            (startRad * 57.29577951308232).toFloat(),
            (span * 57.29577951308232).toFloat(),
            newContour
        )
    }

    /** Append an elliptical arc centred at ([x], [y]); a full turn adds the whole oval. */
    fun addArcInRect(
        path: Path,
        x: Float,
        y: Float,
        radiusX: Float,
        radiusY: Float,
        startRad: Float,
        endRad: Float,
        newContour: Boolean = true
    ) {
        val span = sweepAngle(startRad, endRad, false)
        oval.set(x - radiusX, y - radiusY, x + radiusX, y + radiusY)
        // Only the positive bound is checked, because this sweep is always clockwise.
        if (span >= (PI * 2f).toFloat()) {
            path.addOval(oval, Path.Direction.CW)
            return
        }
        path.arcTo(
            oval,
            (startRad * 57.29577951308232).toFloat(),
            (span * 57.29577951308232).toFloat(),
            newContour
        )
    }

    /** Append a rotated ellipse (`ctx.ellipse(x, y, rx, ry, rotation, 0, 2π)`). */
    fun addRotatedOval(path: Path, x: Float, y: Float, radiusX: Float, radiusY: Float, rotation: Float) {
        if (rotation == 0f) {
            oval.set(x - radiusX, y - radiusY, x + radiusX, y + radiusY)
            path.addOval(oval, Path.Direction.CW)
            return
        }
        scratchPath.rewind()
        // Built around the origin so the rotation turns the ellipse about its own centre before it
        // is translated into place.
        oval.set(-radiusX, -radiusY, radiusX, radiusY)
        scratchPath.addOval(oval, Path.Direction.CW)
        matrix.setRotate((rotation * 57.29577951308232).toFloat())
        matrix.postTranslate(x, y)
        scratchPath.transform(matrix)
        path.addPath(scratchPath)
    }

    /**
     * Compute the signed arc sweep between two angles, wrapped into at most one
     * full turn in the arc's direction (negative for counter-clockwise arcs).
     */
    private fun sweepAngle(startRad: Float, endRad: Float, ccw: Boolean): Float {
        var span = endRad - startRad
        return if (ccw) {
            // For example, start 0 and end π/2 counter-clockwise gives -3π/2.
            if (span > 0) span = (span % (PI * 2f).toFloat() - (PI * 2f).toFloat()) % (PI * 2f).toFloat()
            max(span, (-PI * 2f).toFloat())
        } else {
            // For example, start 3π/2 and end 0 clockwise gives π/2.
            if (span < 0) span = (span % (PI * 2f).toFloat() + (PI * 2f).toFloat()) % (PI * 2f).toFloat()
            min(span, (PI * 2f).toFloat())
        }
    }
}
