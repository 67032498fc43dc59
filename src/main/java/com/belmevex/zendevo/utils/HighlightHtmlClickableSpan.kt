/*
 * A span that calls the callback with an empty string whenever it is clicked, and keeps the link
 * colour but removes the underline.
 */
package com.belmevex.zendevo.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.belmevex.zendevo.listener.StringCallback

class HighlightHtmlClickableSpan(
    private val stringCallback: StringCallback
) : ClickableSpan() {

    override fun onClick(textView: View) {
        stringCallback.execute("")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
