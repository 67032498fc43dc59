/*
 * Shows a character in a WebView through an HTML page from the assets, with the app's colors
 * filled into its template. loadHanzi stores the character, its JSON and its options, then loads
 * the page. When the page finishes loading, the WebViewClient calls a script function, loadSvg or
 * loadQuiz, with those values. A 5 s main-thread timeout reports a load failure, including the
 * last console error, unless onPageFinished cancels it first. Quiz results come back from the page
 * through a script bridge registered under "ANDROID_SVG".
 */
package com.belmevex.zendevo.view.svg_view

import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.extensions.show
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SvgWebView(context: Context, set: AttributeSet?) : WebView(context, set) {

    /**
     * Base URL for the page, so its relative references resolve inside the hand_write asset
     * folder.
     */
    private val assetUrl = "file:///android_asset/hand_write"

    private val handler = Handler(Looper.getMainLooper())
    private val timeoutTask: Runnable
    private val prefLazy = lazy {
        AppPreferences(this.context, "PREF_ZENDEVO")
    }

    /**
     * True only after onPageFinished ran with a non-empty hanzi; loadHanzi's deduplication and the
     * timeout both check it.
     */
    private var pageLoaded = false
    /**
     * Last console error from the page, cleared on each load and added to the timeout message.
     */
    private var errorMessage: String? = null
    var onHandWriteComplete: ((Int) -> Unit)? = null
    var onSvgLoadError: ((String) -> Unit)? = null
    /**
     * Tells the next onPageFinished to call loadQuiz instead of loadSvg, then clears itself.
     */
    private var quizPending = false

    private var speed = 0f
    private var animate = false

    var showOutline = true

    private var hanzi = ""
    private var json = ""
    var fixedWidth = 100

    /**
     * Key of the last requested load, compared in loadHanzi to skip repeats.
     */
    private var lastKey = ""

    // Getter cho pref với lazy initialization
    private val pref get() = prefLazy.value

    init {
        speed = pref.svgSpeed
        // Reports an error when the page has not finished loading in time
        timeoutTask = Runnable {
            if (!pageLoaded && hanzi.isNotEmpty()) {
                onSvgLoadError?.invoke("SVG timeout: hanzi=$hanzi, error=${errorMessage ?: "none"}")
            }
        }
        setupWebView()
    }

    /**
     * The flag is set before reload so that onPageFinished for the reloaded page starts the quiz.
     */
    fun retryQuiz() {
        quizPending = true
        reload()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        // Cancelling the timeout and clearing pageLoaded means a later loadHanzi with the same key
        // loads the page again.
        handler.removeCallbacks(timeoutTask)
        pageLoaded = false
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: EventType) {
        if (event == EventType.EVENT_SVG_SPEED) {
            speed = pref.svgSpeed
        }
    }

    /**
     * Returns early when the same character and options are already loaded; json and speed are not
     * in the key, so a call that differs only in them is ignored.
     */
    fun loadHanzi(hanzi: String, json: String, animate: Boolean, fixedWidth: Int) {
        val key = "$hanzi-$animate-$showOutline-$fixedWidth"
        if (key == lastKey && pageLoaded) return
        lastKey = key

        pageLoaded = false
        this.hanzi = hanzi
        this.json = json
        this.animate = animate
        this.fixedWidth = fixedWidth

        val radicalColor = StringHelper.getColorHexa(context, ColorRes.radical)
        val strokeColor = StringHelper.getColorHexa(context, ColorRes.stroke)
        val outlineColor = StringHelper.getColorHexa(context, ColorRes.outline)
        val dashColor = StringHelper.getColorHexa(context, ColorRes.dash)

        // The template's <dashColor>, <radicalColor>, <strokeColor> and <outlineColor>
        // placeholders are replaced with hex strings from the color resources.
        val html = context.assets.open("hand_write/hanzi-writer.html")
            .bufferedReader().use { it.readText() }
            .replace("<dashColor>", dashColor)
            .replace("<radicalColor>", radicalColor)
            .replace("<strokeColor>", strokeColor)
            .replace("<outlineColor>", outlineColor)

        errorMessage = null
        // Any timeout still pending is cancelled before the new load, so only the latest load can
        // report a timeout.
        handler.removeCallbacks(timeoutTask)
        loadDataWithBaseURL(assetUrl, html, "text/html", "UTF-8", null)
        handler.postDelayed(timeoutTask, 5000)
    }

    fun reloadSvg() {
        // Runs the draw script again in the page already loaded, with the current speed, without
        // reloading.
        loadUrl("javascript:loadSvg('$hanzi', '$json', $animate, $showOutline, $fixedWidth, $speed);")
    }

    inner class HandWriteBridge {
        @JavascriptInterface
        fun onHandWriteSuccess(result: Int) {
            onHandWriteComplete?.invoke(result)
        }
    }

    fun setupWebView() {
        settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            setSupportZoom(false)
            displayZoomControls = false
        }

        setBackgroundColor(0)

        webViewClient = object : WebViewClient() {
            // Reset at each page start, so the fade-in runs only on the first onPageFinished of
            // each load.
            private var finishedOnce = false
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                finishedOnce = false
                super.onPageStarted(view, url, favicon)
            }
            override fun onPageFinished(view: WebView, url: String) {
                if (!finishedOnce && this@SvgWebView.alpha <= 1.0f) {
                    this@SvgWebView.clearAnimation()
                    AnimationHelper.alphaAnimation(this@SvgWebView, 1.0f).start()
                }
                finishedOnce = true
                this@SvgWebView.show()
                // With an empty hanzi no script runs and pageLoaded stays false.
                if (hanzi != "") {
                    if (quizPending) {
                        loadUrl("javascript:loadQuiz('$hanzi', '$json', $showOutline, $fixedWidth, $speed);")
                        quizPending = false
                    } else {
                        loadUrl("javascript:loadSvg('$hanzi', '$json', $animate, $showOutline, $fixedWidth, $speed);")
                    }
                    pageLoaded = true
                    handler.removeCallbacks(timeoutTask)
                }
            }
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
                // Only ERROR-level messages are kept; returning true marks every console message
                // as handled.
                if (message != null && message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    errorMessage = message.message() + " [line:" + message.lineNumber() + "]"
                }
                return true
            }
        }

        addJavascriptInterface(HandWriteBridge(), "ANDROID_SVG")
    }
}
