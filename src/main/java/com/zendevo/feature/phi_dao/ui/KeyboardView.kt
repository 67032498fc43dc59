/*
 * Draws a three-row letter keyboard with a backspace key and reports taps through two callbacks.
 * Keys are created once in init in the same row order that layoutKeys later walks with its cursor,
 * so the two must stay in step. onSizeChanged places each key's bounds, and onMeasure derives the
 * height from the same dp sizes. A touch-down finds the key under the pointer, fires the callback
 * at once and marks the key pressed for a short time, and onDraw compares that time with the clock
 * to choose the pressed look.
 */
package com.zendevo.feature.phi_dao.ui

import callback.ClearListener
import callback.KeyListener
import kotlin.math.roundToInt
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import java.util.Locale

class KeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    /**
     * special marks the backspace key, which calls onClear instead of onKey. Letter keys show
     * upper case but send their lower-case label.
     */
    private class Key(val label: String, val special: Boolean) {
        val bounds = RectF()
        /**
         * Clock time in milliseconds until which the key is drawn pressed; 0 means the key has
         * never been pressed.
         */
        var pressedUntil = 0L

        val displayLabel: String = if (special) label else label.uppercase(Locale.ROOT)
    }

    /**
     * Holds 26 letters plus backspace, hence capacity 27.
     */
    private val keys = ArrayList<Key>(27)
    /**
     * Maps a pointer id to the key it went down on; an entry is removed on up, and all entries are
     * cleared on cancel.
     */
    private val pressed = HashMap<Int, Key>(4)
    /**
     * Width of the drawn board and its left offset inside the view, both set by layoutKeys.
     */
    private var keyboardWidth = 0f
    private var offsetX = 0f

    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val keyRect = RectF()
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
    private val fontMetrics = Paint.FontMetrics()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val keyColor = 0x1aeef4fa
    private val keyPressedColor = 0x29e8b756
    private val keyActiveColor = 0x12eef4fa
    private val borderColor = 0x24eef4fa
    private val pressedBorderColor = 0x99e8b756.toInt()
    private val labelColor = 0xffeef4fa.toInt()
    private val activeLabelColor = 0x9eeef4fa.toInt()
    private val panelColor = 0xd1090d14.toInt()
    private val panelBorderColor = 0x29eef4fa

    private val density: Float get() = resources.displayMetrics.density
    /**
     * Up to 400dp counts as narrow and from 900dp as wide; widths in between use the middle
     * values, and each getter reads the configuration anew.
     */
    private val narrow: Boolean get() = resources.configuration.screenWidthDp <= 400
    private val wide: Boolean get() = resources.configuration.screenWidthDp >= 900
    private val gapDp: Float get() = if (narrow) 3f else if (wide) 5f else 4f
    private val keyRadiusDp: Float get() = if (narrow) 8f else 10f
    private val labelSizeDp: Float get() = if (wide) 15f else 16f
    private val padTopDp: Float get() = if (narrow) 8f else 10f
    private val padBottomDp: Float get() = if (narrow) 10f else 12f
    private val padSideDp: Float get() = if (narrow) 8f else 10f
    private val rowHeightDp: Float get() = if (narrow) 48f else if (wide) 44f else 46f

    var onKey: KeyListener? = null
    var onClear: ClearListener? = null
    /**
     * Extra pixels added below the rows; a change requests a new layout because onMeasure adds
     * this value.
     */
    var bottomInsetPx = 0
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }
    var hapticEnabled = true

    init {
        ROWS.forEachIndexed { rowIndex, row ->
            row.forEach { keys.add(Key(it.toString(), false)) }
            // Backspace is appended after the last row's letters, so it is the final key.
            if (rowIndex == ROWS.lastIndex) keys.add(Key("⌫", true))
        }
        isClickable = true; isFocusable = false
    }

    private fun layoutKeys(availableWidth: Float) {
        val gap = gapDp * density
        val rowHeight = rowHeightDp * density
        val side = padSideDp * density
        // On wide screens the keyboard is capped at 620dp and centered.
        val boardWidth = if (wide && availableWidth > 620f * density) 620f * density else availableWidth
        // Example: 1000 px available at density 1 on a wide screen gives a 620 px board and
        // offsetX 190.
        keyboardWidth = boardWidth
        offsetX = (availableWidth - boardWidth) / 2f
        // Key width comes from the longest first row, and shorter rows reuse it and are centered.
        // At density 1, middle width and 400 px: gap 4, side 10, keyWidth = (400 - 20 - 36) / 10 =
        // 34.4.
        val widthSlots = ROWS[0].length
        val keyWidth = (boardWidth - side * 2f - gap * (widthSlots - 1)) / widthSlots
        var cursor = 0
        ROWS.forEachIndexed { rowIndex, row ->
            // The last row also holds the wider backspace key.
            val isLast = rowIndex == ROWS.lastIndex
            // Backspace counts as 1.6 key widths plus one more gap. With keyWidth 34.4 and gap 4:
            // units 8.6, rowWidth = 8.6 * 34.4 + 4 * 7 = 323.84, so in a 400 px board the row
            // starts at 38.08.
            val units = row.length + if (isLast) 1.6f else 0f
            val rowWidth = units * keyWidth + gap * (row.length - 1 + if (isLast) 1 else 0)
            var x = offsetX + (keyboardWidth - rowWidth) / 2f
            val y = padTopDp * density + rowIndex * (rowHeight + gap)
            repeat(row.length) { keys[cursor++].bounds.set(x, y, x + keyWidth, y + rowHeight); x += keyWidth + gap }
            if (isLast) keys[cursor++].bounds.set(x, y, x + keyWidth * 1.6f, y + rowHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Keys are positioned only here, so their bounds stay empty until the view first gets a
        // size.
        super.onSizeChanged(w, h, oldw, oldh); layoutKeys(w.toFloat())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored; the height is the padding plus three rows and two gaps, plus
        // the inset. At middle width: 10 + 12 + 3 * 46 + 2 * 4 = 168 dp, then bottomInsetPx is
        // added.
        val height = ((padTopDp + padBottomDp + rowHeightDp * ROWS.size + gapDp * (ROWS.size - 1)) * density).roundToInt() + bottomInsetPx
        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Each new pointer, first or extra, is handled on its own so several keys can go down
            // together; returning true keeps the gesture's later events coming.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                onPointerDown(event.getPointerId(index), event.getX(index), event.getY(index)); return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                pressed.remove(event.getPointerId(event.actionIndex)); return true
            }
            MotionEvent.ACTION_CANCEL -> { pressed.clear(); invalidate(); return true }
        }
        return super.onTouchEvent(event)
    }

    private fun onPointerDown(pointerId: Int, x: Float, y: Float) {
        // A touch outside every key does nothing, and the first key whose bounds contain the point
        // wins.
        val key = keys.firstOrNull { it.bounds.contains(x, y) } ?: return
        pressed[pointerId] = key
        key.pressedUntil = System.currentTimeMillis() + 140L
        if (hapticEnabled) performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        // The callback fires on touch-down, not on release.
        if (key.special) onClear?.invoke() else onKey?.invoke(key.label)
        // Redraw again once the press highlight has expired.
        invalidate(); postInvalidateDelayed(156)
    }

    override fun onDraw(canvas: Canvas) {
        val now = System.currentTimeMillis()
        val radius = keyRadiusDp * density
        labelPaint.textSize = labelSizeDp * density
        borderPaint.color = panelColor
        // The panel spans only the board width from offsetX, but the full view height, including
        // the bottom inset.
        canvas.drawRoundRect(offsetX, 0f, offsetX + keyboardWidth, height.toFloat(), 16f * density, 16f * density, borderPaint)
        borderPaint.color = panelBorderColor; borderPaint.style = Paint.Style.STROKE; borderPaint.strokeWidth = density
        // The 1dp stroke is inset by half its width so it lies inside the panel; borderPaint goes
        // back to fill because the next onDraw fills the panel with it.
        canvas.drawRoundRect(offsetX + density / 2f, density / 2f, offsetX + keyboardWidth - density / 2f, height - density / 2f, 16f * density, 16f * density, borderPaint)
        borderPaint.style = Paint.Style.FILL
        keys.forEach { key ->
            val down = key.pressedUntil > now
            if (down) {
                // A pressed key shrinks slightly and shifts down.
                val dx = key.bounds.width() * 0.04000002f / 2f; val dy = key.bounds.height() * 0.04000002f / 2f; val lift = 2f * density
                keyRect.set(key.bounds.left + dx, key.bounds.top + dy + lift, key.bounds.right - dx, key.bounds.bottom - dy + lift)
            } else keyRect.set(key.bounds)
            // The corner radius shrinks by the same 4%.
            val r = if (down) radius * 0.96f else radius
            keyPaint.style = Paint.Style.FILL; keyPaint.color = if (down) keyPressedColor else if (key.special) keyActiveColor else keyColor
            canvas.drawRoundRect(keyRect, r, r, keyPaint)
            keyPaint.style = Paint.Style.STROKE; keyPaint.strokeWidth = density; keyPaint.color = if (down) pressedBorderColor else borderColor
            // The outline is inset by half its stroke width, like the panel border.
            canvas.drawRoundRect(keyRect.left + density / 2f, keyRect.top + density / 2f, keyRect.right - density / 2f, keyRect.bottom - density / 2f, r, r, keyPaint)
            labelPaint.color = if (key.special) activeLabelColor else labelColor
            labelPaint.getFontMetrics(fontMetrics)
            // Subtracting the average of the negative ascent and the descent centers the glyphs
            // vertically on the key's middle.
            canvas.drawText(key.displayLabel, keyRect.centerX(), keyRect.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2f, labelPaint)
        }
    }

    private companion object { val ROWS = arrayOf("qwertyuiop", "asdfghjkl", "zxcvbnm") }
}
