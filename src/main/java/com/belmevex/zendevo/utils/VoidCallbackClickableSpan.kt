/*
 * A span that runs a callback with no arguments when clicked, ignoring the clicked view, and draws
 * in the link colour without an underline.
 */
package com.belmevex.zendevo.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.belmevex.zendevo.listener.VoidCallback

class VoidCallbackClickableSpan(
    private val voidCallback: VoidCallback
) : ClickableSpan() {

    override fun onClick(textView: View) {
        voidCallback.execute()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
