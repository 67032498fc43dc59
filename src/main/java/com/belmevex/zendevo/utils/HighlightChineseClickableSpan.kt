/*
 * A span that passes its fixed Chinese string to the callback when clicked, does nothing if the
 * callback is null, and keeps the link style without the underline.
 */
package com.belmevex.zendevo.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.belmevex.zendevo.listener.StringCallback

class HighlightChineseClickableSpan(
    private val stringCallback: StringCallback?,
    private val strChinese: String
) : ClickableSpan() {

    override fun onClick(textView: View) {
        strChinese.apply {
            stringCallback?.execute(this)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
