package com.belmevex.zendevo.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.widget.TextView

/** Sets part of the text (its first occurrence) in font; text without it stays as it is. */
fun TextView.highlightText(font: Typeface, part: String) {
    val full = text?.toString() ?: return
    val start = full.indexOf(part)
    if (start < 0) return
    text = SpannableString(full).apply { setSpan(TypefaceSpan(font), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}

/** Whether the laid-out text is cut short with an ellipsis (false before layout). */
fun TextView.isEllipsized(): Boolean {
    val layout = layout ?: return false
    return (0 until layout.lineCount).any { layout.getEllipsisCount(it) > 0 }
}
