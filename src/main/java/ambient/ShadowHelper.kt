package ambient

import android.graphics.Color
import android.graphics.Paint

/** Glow and alpha helpers of the game's drawings. */
object ShadowHelper {
    /** [color] with its alpha set to [alpha] (0..1). */
    fun withAlpha(color: Int, alpha: Float): Int = Color.argb(
        (alpha * 255f).toInt().coerceIn(0, 255),
        Color.red(color),
        Color.green(color),
        Color.blue(color)
    )

    /** Sets a glow of [color] around what [paint] draws; false when [radius] gives none. */
    fun applyShadow(paint: Paint, color: Int, radius: Float): Boolean {
        if (radius <= 0f) return false
        paint.setShadowLayer(radius, 0f, 0f, color)
        return true
    }
}
