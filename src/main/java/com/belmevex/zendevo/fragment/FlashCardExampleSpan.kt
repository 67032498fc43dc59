/*
 * A clickable span that speaks the first example's text when tapped and draws without the usual
 * link underline; a null example or text does nothing.
 */
package com.belmevex.zendevo.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.belmevex.zendevo.databases.dictionary.model.Example

class FlashCardExampleSpan(private val firstExample: Example?, private val fragment: FlashCardFragment) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    override fun onClick(v: View) {
        firstExample?.example?.let {
            fragment.speakTextHelper?.speakText(it, null, null)
        }
    }
}
