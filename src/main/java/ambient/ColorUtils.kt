/*
 * Small helpers that build packed ARGB colour ints for ambient drawing.
 */
package ambient

import android.graphics.Color

fun colorWithAlpha(r: Int, g: Int, b: Int, alpha: Float): Int =
    Color.argb((alpha.coerceIn(0f, 1f) * 255f).toInt(), r, g, b)

fun parseHex(hex: String): Int = Color.parseColor(hex)
