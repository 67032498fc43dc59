/*
 * animateText resets the index and posts a runnable on the main looper. That runnable shows one
 * more character of fullText every DELAY ms until the whole text is shown. Detaching the view
 * cancels the runnable and shows the full text at once.
 */
package com.belmevex.zendevo.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that types its text out one character at a time.
 */
class Typewriter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var fullText: CharSequence = ""
    private var index = 0
    private val typer = object : Runnable {
        override fun run() {
            // The first run shows an empty prefix. For a 5-character text, index runs 0 to 5 over
            // six runs, which is 5 × 40 = 200 ms after the first.
            text = fullText.subSequence(0, index++)
            if (index <= fullText.length) handler.postDelayed(this, DELAY)
        }
    }

    fun animateText(text: CharSequence?) {
        fullText = text ?: ""
        index = 0
        // Removing pending runs stops an earlier animation from interleaving with this one.
        handler.removeCallbacks(typer)
        handler.post(typer)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(typer)
        text = fullText
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DELAY = 40L
    }
}
