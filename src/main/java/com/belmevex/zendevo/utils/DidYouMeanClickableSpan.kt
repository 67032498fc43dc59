/*
 * A span that passes the slice of text between startIndex and endIndex to the callback when
 * clicked, and draws without an underline.
 */
package com.belmevex.zendevo.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.belmevex.zendevo.listener.StringCallback

class DidYouMeanClickableSpan(
    private val stringCallback: StringCallback,
    private val text: String,
    private val startIndex: Int,
    private val endIndex: Int
): ClickableSpan() {

    override fun onClick(textView: View) {
        // substring excludes endIndex, so "abcdef" with 1 and 4 yields "bcd".
        text.substring(startIndex, endIndex).apply {
            stringCallback.execute(this)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
