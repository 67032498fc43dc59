/*
 * The same body as ShowLessClickableSpan: the text is drawn fake-bold, and a click passes the
 * target view, text and context to StringHelper.setShowMoreSpannable with isExpand inverted.
 */
package com.belmevex.zendevo.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class ShowMoreClickableSpan(
    private val targetView: TextView,
    private val text: String,
    private val isExpand: Boolean,
    private val context: Context
): ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isFakeBoldText = true
    }

    override fun onClick(textView: View) {
        StringHelper.setShowMoreSpannable(targetView, text, !isExpand, context)
    }
}
