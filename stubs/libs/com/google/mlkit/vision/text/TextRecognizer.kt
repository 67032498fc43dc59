package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import thirdparty.LocalDictionary

/**
 * Stand-in for ML Kit's on-device text recogniser (ML Kit is not served here). It reads printed
 * text by plain glyph matching: dark pixels are cut into lines (row gaps) and, within a line, into
 * character cells about as wide as the line is high (column gaps); each cell, scaled into a
 * GRID x GRID box, takes the character whose rendering in the system font is nearest. The
 * characters it knows are those of the app's dictionary (see thirdparty.LocalDictionary) and ASCII
 * letters and digits. Each line is one element; a line is one block.
 */
class TextRecognizer internal constructor() {
    fun process(image: InputImage): Task<Text> = try {
        Tasks.forResult(read(image.bitmapInternal))
    } catch (e: RuntimeException) {
        Tasks.forException(e)
    }

    fun close() {}

    private fun read(bitmap: Bitmap): Text {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val ink = BooleanArray(w * h) { isInk(pixels[it]) }
        val blocks = ArrayList<Text.TextBlock>()
        for ((top, bottom) in runs(h) { y -> (0 until w).any { ink[y * w + it] } }) {
            val height = bottom - top
            val cells = ArrayList<IntArray>()
            for ((left, right) in runs(w) { x -> (top until bottom).any { ink[it * w + x] } }) {
                val last = cells.lastOrNull()
                if (last != null && right - last[0] <= height * 1.15f) last[1] = right else cells.add(intArrayOf(left, right))
            }
            val text = cells.joinToString("") { (left, right) -> nearest(shape(ink, w, Rect(left, top, right, bottom))) }
            if (text.isBlank()) continue
            val box = Rect(cells.first()[0], top, cells.last()[1], bottom)
            val language = if (text.any { it.code > 0x2e80 }) "zh" else "und"
            val line = Text.Line(text, box, language, listOf(Text.Element(text, box, language)))
            blocks.add(Text.TextBlock(text, box, language, listOf(line)))
        }
        return Text(blocks)
    }

    companion object {
        private const val GRID = 24
        private val rendered = HashMap<String, BooleanArray>()

        private val glyphs: Map<String, BooleanArray>
            get() {
                val chars = LinkedHashSet<String>()
                LocalDictionary.of(null)?.let { d -> d.words.forEach { w -> w.word.forEach { chars.add(it.toString()) } } }
                (('0'..'9') + ('A'..'Z') + ('a'..'z')).forEach { chars.add(it.toString()) }
                return chars.associateWith { rendered.getOrPut(it) { render(it) } }.filterValues { it.isNotEmpty() }
            }

        private fun render(c: String): BooleanArray {
            val paint = Paint().apply { textSize = 64f; color = Color.BLACK; isAntiAlias = true }
            val bmp = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            Canvas(bmp).drawText(c, 16f, 72f, paint)
            val px = IntArray(96 * 96).also { bmp.getPixels(it, 0, 96, 0, 0, 96, 96) }
            val ink = BooleanArray(px.size) { isInk(px[it]) }
            return if (inkBox(ink, 96, Rect(0, 0, 96, 96)) == null) BooleanArray(0) else shape(ink, 96, Rect(0, 0, 96, 96))
        }

        private fun isInk(color: Int) = Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color) < 1280 && Color.alpha(color) > 128

        /** Runs of consecutive indices in [0, n) for which [filled] holds, as (start, end exclusive). */
        private fun runs(n: Int, filled: (Int) -> Boolean): List<Pair<Int, Int>> {
            val out = ArrayList<Pair<Int, Int>>()
            var start = -1
            for (i in 0..n) {
                val f = i < n && filled(i)
                if (f && start < 0) start = i
                if (!f && start >= 0) {
                    out.add(start to i); start = -1
                }
            }
            return out
        }

        private fun inkBox(ink: BooleanArray, w: Int, area: Rect): Rect? {
            var box: Rect? = null
            for (y in area.top until area.bottom) for (x in area.left until area.right) {
                if (ink[y * w + x]) box = (box ?: Rect(x, y, x + 1, y + 1)).apply { union(x, y, x + 1, y + 1) }
            }
            return box
        }

        /** The ink of [area] scaled, proportions kept and centred, into a GRID x GRID box. */
        private fun shape(ink: BooleanArray, w: Int, area: Rect): BooleanArray {
            val box = inkBox(ink, w, area) ?: return BooleanArray(GRID * GRID)
            val size = maxOf(box.width(), box.height())
            val dx = box.left - (size - box.width()) / 2f
            val dy = box.top - (size - box.height()) / 2f
            return BooleanArray(GRID * GRID) { i ->
                val x = (dx + (i % GRID + 0.5f) * size / GRID).toInt()
                val y = (dy + (i / GRID + 0.5f) * size / GRID).toInt()
                x >= box.left && x < box.right && y >= box.top && y < box.bottom && ink[y * w + x]
            }
        }

        private fun nearest(cell: BooleanArray): String {
            if (cell.none { it }) return ""
            return glyphs.entries.minByOrNull { (_, g) -> g.indices.count { g[it] != cell[it] } }?.key ?: ""
        }
    }
}
