/*
 * Runs translation lookups on a dedicated HandlerThread and delivers results on the main thread.
 * The thread must be started before queue is used: onLooperPrepared creates the request handler,
 * and until then queue drops requests. Each query is answered from an in-memory cache when
 * possible. Otherwise GetTranslateHelper fetches meaning and pinyin, which are stored together and
 * passed to the listener. Every access to the cache is synchronized on the map, since more than
 * one thread touches it.
 */
package com.belmevex.zendevo.utils.async

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.listener.GoogleCallback

class HandleThreadAutoTranslate<T>(
) : HandlerThread(TAG) {
    companion object {
        const val TAG = "HandleThreadAutoTranslate"

        const val MESSAGE_HANDLE = 1001
    }

    private var handleTranslateListener: HandleTranslateListener<T>? = null
    private var requestHandle: HandlerMessage? = null
    private val responseHandle = Handler(Looper.getMainLooper())
    /**
     * Maps a query to "meaning[$]pinyin" with line breaks encoded. handleRequest fills it and
     * clearCached empties it.
     */
    private val cached = HashMap<String, String>()

    fun setHandleTranslateListener(handleTranslateListener: HandleTranslateListener<T>) {
        this.handleTranslateListener = handleTranslateListener
    }

    override fun onLooperPrepared() {
        requestHandle = HandlerMessage(object : MessageCallback {
            override fun execute(message: Message) {
                if (message.what == MESSAGE_HANDLE) {
                    // queue puts the TranslateRequest in message.obj.
                    val request = (message.obj as HandleThreadAutoTranslate<T>.TranslateRequest)
                    handleRequest(request)
                }
            }
        })
    }

    fun queue(translateRequest: TranslateRequest?) {
        if (translateRequest == null) return
        if (requestHandle == null) return
        // A query made only of spaces, such as "  ", is dropped.
        if (translateRequest.query.replace(" ", "").isEmpty()) return

        requestHandle!!.obtainMessage(MESSAGE_HANDLE, translateRequest).sendToTarget()
    }

    /**
     * Removes requests still waiting in the queue; a request already being handled still finishes.
     */
    fun clearQueue() {
        requestHandle?.removeMessages(MESSAGE_HANDLE)
    }

    fun clearCached() {
        clearQueue()
        synchronized(cached) { cached.clear() }
    }

    private fun handleRequest(translateRequest: TranslateRequest?) {
        if (translateRequest == null) return
        // Without a listener the request is discarded and nothing is cached.
        if (handleTranslateListener == null) return

        val hit = synchronized(cached) { cached[translateRequest.query] }
        if (hit == null) {
            GetTranslateHelper(object : GoogleCallback {
                override fun execute(
                    query: String,
                    pinyin: String?,
                    mean: String?
                ) {
                    // Blank-line breaks stay as newlines, single line breaks become "[%]"
                    if (!mean.isNullOrEmpty()) {
                        // Example: "a\n\nb\nc" becomes "a[?]b\nc", then "a[?]b[%]c", then
                        // "a\nb[%]c".
                        val meaning = mean.replace("\\n{2,}".toRegex(), "[?]")
                            .replace("\n", "[%]")
                            .replace("[?]", "\n")
                        // Meaning is cached only when non-empty.
                        synchronized(cached) { cached[translateRequest.query] = meaning }
                    }
                    // Pinyin handling runs on the main thread.
                    responseHandle.post {
                        if (!pinyin.isNullOrEmpty()) {
                            val pny = pinyin.replace("\\n{2,}".toRegex(), "[?]")
                                .replace("\n", "[%]")
                                .replace("[?]", "\n")
                            // Pinyin is appended after "[$]", giving "meaning[$]pinyin", or
                            // "[$]pinyin" when no meaning was cached. The listener is called only
                            // when pinyin is non-empty.
                            val result = synchronized(cached) {
                                cached[translateRequest.query] =
                                    (cached[translateRequest.query] ?: "") + "[$]" + pny
                                cached[translateRequest.query]
                            }
                            handleTranslateListener!!.onLoaded(
                                translateRequest.target,
                                result ?: return@post
                            )
                        }
                    }
                }
            }, true).translate(
                translateRequest.sl,
                translateRequest.tl,
                translateRequest.query
            )
        } else {
            // A cache hit is delivered unchanged on the main thread, without any network call.
            responseHandle.post {
                handleTranslateListener!!.onLoaded(
                    translateRequest.target,
                    hit
                )
            }
        }
    }

    /**
     * An inner class, so each instance is bound to this thread object. target is passed back to
     * the listener, sl and tl are the source and target languages, and query also serves as the
     * cache key.
     */
    inner class TranslateRequest constructor(
        val target: T,
        val sl: String,
        val tl: String,
        val query: String
    ) {

    }

    /**
     * Called on the main thread with the target from the request and the encoded result string.
     */
    interface HandleTranslateListener<T> {
        fun onLoaded(target: T, result: String)
    }
}
