/*
 * A text view that scales its text and picks its typeface from FontSettings.wordLookup(), and can
 * turn a short tap on a word into a word lookup. The constructor reads the styled attributes,
 * records the base size, applies the font, and registers click and long-click handlers with the
 * lookup. When tapToSearch is set, onTouchEvent records where the touch went down. On a qualifying
 * up event, getOffsetAt maps the touch to a character offset, and lookupWordAt expands that offset
 * to a word and hands it to stringCallback or to the lookup. loadTypeface keeps one Typeface per
 * font resource, shared by all the custom views.
 */
package com.belmevex.zendevo.core.base.custom

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import java.text.BreakIterator
import callback.StringCallback
import helper.FontSettings
import com.belmevex.zendevo.R.font as FontRes
import com.belmevex.zendevo.R.styleable as StyleableRes

open class CustomTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var textFont: String = "0"

    private var defaultTextSize: Float = 0.0f
    var stringCallback: StringCallback? = null
    var lastKnowBackgroundHighlight: Int = -1
    var ignoredResize: Boolean = false
    var tapToSearch: Boolean = false
    /**
     * These hold the position of the last ACTION_DOWN, which ACTION_UP uses to tell a tap from a
     * drag.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0)
        try {
            textFont = typedArray.getString(StyleableRes.CustomTextView_textFont) ?: ""
            ignoredResize = typedArray.getBoolean(StyleableRes.CustomTextView_ignoredResize, false)
            tapToSearch = typedArray.getBoolean(StyleableRes.CustomTextView_tapToSearch, false)
        } finally {
            typedArray.recycle()
        }
        // This is recorded before applyFont, so later calls to setTextFont scale from the XML size
        // and not from an already scaled one.
        defaultTextSize = paint.textSize
        applyFont()
        val lookup = FontSettings.wordLookup()
        lookup?.attachTo(context, this, object : StringCallback {
            override fun onClick(word: String, action: String?) {
                // An assigned stringCallback takes the click. Only when it is null does the lookup
                // open the word itself.
                stringCallback?.onClick(word, action) ?: lookup.openWord(context, word)
            }

            override fun onLongClick(word: String, action: String?) {
                // Long clicks bypass stringCallback. A word the lookup reports as Chinese is
                // looked up with "zh", and any other word with the lookup's default language.
                val finalLanguage = if (lookup.isChinese(word)) "zh" else lookup.defaultLanguage()
                lookup.lookupWord(word, finalLanguage)
            }
        })
    }

    fun setTextFont(font: String) {
        // An unchanged style skips re-applying the size and typeface.
        if (textFont == font) return
        textFont = font
        applyFont()
    }

    private fun applyFont() {
        val lookup = FontSettings.wordLookup()
        val sizeProgress = lookup?.baseFontSize() ?: 8
        val type = lookup?.fontType() ?: 0
        // ignoredResize keeps the XML size. Otherwise the size is scaled by (baseFontSize + 10) /
        // 18, so a setting of 5 gives 15/18 of the base.
        if (ignoredResize) {
            paint.textSize = defaultTextSize
        } else {
            val sizeValue = sizeProgress + 10
            paint.textSize = (defaultTextSize * sizeValue) / 18.0f
        }
        // Font type 1 selects the secondary font family
        paint.typeface = loadTypeface(
            context,
            if (type == 1) {
                when (textFont) {
                    "1" -> FontRes.secondaryStyle1
                    "2" -> FontRes.secondaryStyle2
                    "3" -> FontRes.secondaryStyle3
                    "4" -> FontRes.secondaryStyle4
                    else -> FontRes.secondaryRegular
                }
            } else {
                // Style "4" is handled only in this view. It maps to the fourth secondary style,
                // or to the secondary regular font for the primary family.
                when (textFont) {
                    "1" -> FontRes.primaryStyle1
                    "2" -> FontRes.primaryStyle1
                    "3" -> FontRes.primaryStyle3
                    "4" -> FontRes.secondaryRegular
                    else -> FontRes.primaryRegular
                }
            }
        )
    }

    /**
     * Finds the word boundaries around offset, falling back to the single character at offset when
     * no non-blank word is found. If that character is blank as well, nothing is looked up.
     */
    fun lookupWordAt(offset: Int, text: String) {
        val wordFromBounds = try {
            val bi = BreakIterator.getWordInstance()
            bi.setText(text)

            // For "hi there" with offset 4, following gives 8 and previous steps back to 3, which
            // yields "there". With offset 2, the bounds are 2 and 3, which yields a blank space,
            // so no lookup happens.
            val end = bi.following(offset)
            val start = bi.previous()

            // When following finds no boundary, it returns DONE, which is -1, and this check
            // fails. Any exception from an out-of-range offset is caught and also yields null.
            if (start in 0..<end && end <= text.length && end > start) {
                val raw = text.substring(start, end)
                raw.trim().ifBlank { null }
            } else null
        } catch (_: Throwable) {
            null
        }

        val word = wordFromBounds
            ?: text[offset].toString().trim().ifBlank { null }
            ?: return

        stringCallback?.onClick(word, null)
            ?: run { FontSettings.wordLookup()?.openWord(context, word) }
    }

    /**
     * Maps a point in view coordinates to a character index. It returns null when there is no
     * layout or text, when the point falls beside the line's text, or when anything throws.
     */
    fun getOffsetAt(x: Float, y: Float): Int? {
        return try {
            val layout = layout ?: return null
            if (layout.lineCount <= 0) return null

            val text = text?.toString()?.takeIf { it.isNotEmpty() } ?: return null

            // Layout coordinates exclude padding, so the padding is subtracted first.
            val xInLayout = x - totalPaddingLeft
            val yInLayout = y - totalPaddingTop

            val line = yInLayout.toInt().let { layout.getLineForVertical(it) }
                .coerceAtLeast(0)

            val left = layout.getLineLeft(line)
            val right = layout.getLineRight(line)
            // A touch in the empty space to the left or right of a line gives null, not the
            // nearest character.
            if (xInLayout !in left..right) {
                return null
            }

            var offset = layout.getOffsetForHorizontal(line, xInLayout)
            // getOffsetForHorizontal can return text.length at the very end. Clamping it keeps it
            // a valid index for text[offset].
            if (offset >= text.length) offset = text.length - 1
            if (offset !in 0..<text.length) return null
            offset
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Only an ACTION_UP can be taken over here. All other events, and any tap not handled here, go
     * to the normal handler, where an exception becomes false.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (tapToSearch && event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                    val duration = event.eventTime - event.downTime
                    val longPressTimeout = ViewConfiguration.getLongPressTimeout()
                    val hasSelection = selectionStart != selectionEnd
                    val moved = (Math.abs(event.x - downX) > touchSlop) || (Math.abs(event.y - downY) > touchSlop)

                    // A tap must stay within touch slop of the down point, end before the
                    // long-press timeout, and occur with no text selected. This way, drags, long
                    // presses and selections keep their normal behaviour.
                    val isTap = !moved && duration < longPressTimeout && !hasSelection
                    val sourceText = text?.toString().orEmpty()

                    if (isTap && sourceText.isNotEmpty()) {
                        val offset = getOffsetAt(event.x, event.y)
                        if (offset != null) {
                            val spanned = text as? Spanned
                            if (spanned != null) {
                                // A ClickableSpan at the tapped offset receives the event through
                                // the normal handler instead of triggering a lookup.
                                val spans = spanned.getSpans(offset, offset, ClickableSpan::class.java)
                                if (spans != null && spans.isNotEmpty()) {
                                    return try { super.onTouchEvent(event) } catch (_: Exception) { false }
                                }
                            }

                            lookupWordAt(offset, sourceText)
                            // Returning true consumes the up event, so the superclass does not
                            // also handle it.
                            return true
                        }
                    }
                }
            }
        }

        return try {
            super.onTouchEvent(event)
        } catch (_: Exception) {
            false
        }
    }

    companion object {
        /**
         * The cache is keyed by font resource id and shared across all the custom views. getOrPut
         * does not keep a null result, so a font that failed to load is tried again on the next
         * call.
         */
        private val typefaceCache = HashMap<Int, Typeface?>()
        fun loadTypeface(context: Context, fontId: Int): Typeface? {
            return typefaceCache.getOrPut(fontId) {
                ResourcesCompat.getFont(context, fontId)
            }
        }
    }
}
