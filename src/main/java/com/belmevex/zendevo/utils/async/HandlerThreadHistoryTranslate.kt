/*
 * Runs a background HandlerThread that translates queued queries one at a time and hands each
 * result back on the main thread. Callers start the thread, set a listener, and queue
 * TranslateRequests only after onLooperPrepared has built the request handler. Each request is
 * answered from the in-memory cache, the local dictionary, an offline model or an online
 * translator, in that order, and otherwise by echoing the query. Every answer is written into the
 * cache and read back inside a main-thread post before onLoaded receives it with the request's
 * target and position.
 */
package com.belmevex.zendevo.utils.async

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class HandlerThreadHistoryTranslate<T>(context: Context) : HandlerThread(TAG), BaseReactiveFunction {
    private var requestHandle: HandlerMessage? = null
    /**
     * Bound to the main looper, so cache writes after a lookup and every listener callback run on
     * the main thread.
     */
    val responseHandle = Handler(Looper.getMainLooper())
    /**
     * Only get, put and clear are synchronized, because the worker thread reads this map while the
     * main thread writes and clears it. Keys are queries and values are translations, or the query
     * itself when nothing was found.
     */
    val cached: HashMap<String, String> = object : HashMap<String, String>() {
        @Synchronized override fun get(key: String): String? = super.get(key)
        @Synchronized override fun put(key: String, value: String): String? = super.put(key, value)
        @Synchronized override fun clear() = super.clear()
    }
    var handleTranslateListener: HandleTranslateListener<T>? = null

    /**
     * Sampled once at construction, so later connectivity changes do not switch between the online
     * path and the echo fallback.
     */
    private val isInternet: Boolean = NetworkHelper.isInternet(context)
    private val preferencesHelper: PrefHelper by lazy { PrefHelper(context, "PREF_ZENDEVO") }
    /**
     * The dictionary database is picked from the stored DB language when the object is built.
     */
    private var getWordHelper: GetWordHelper? = DictionaryDatabase.initDB(context, GlobalHelper.getDbName(preferencesHelper.getDBLanguage())).getWordHelper
    private var getTranslateHelper: GetTranslateHelper? = GetTranslateHelper(null, false)
    private var offlineTranslate: OfflineTranslateHelper? = OfflineTranslateHelper(context)

    /**
     * Runs on the worker thread after start(). Until it runs, requestHandle is null and queue
     * silently drops requests.
     */
    override fun onLooperPrepared() {
        requestHandle = HandlerMessage(messageCallback = object : MessageCallback {
            override fun execute(message: Message) {
                if (message.what == MESSAGE_HANDLE) {
                    // In the code shown, only queue sends MESSAGE_HANDLE, and it always attaches a
                    // TranslateRequest as obj.
                    val request = message.obj as HandlerThreadHistoryTranslate<T>.TranslateRequest
                    handleRequest(request)
                }
            }
        })
    }

    fun setHandlerHistoryListener(listener: HandleTranslateListener<T>) {
        this.handleTranslateListener = listener
    }

    fun queue(translateRequest: TranslateRequest?) {
        if (translateRequest == null) return
        requestHandle?.let {
            // Only spaces are stripped before the empty check, so "   " is dropped but a query
            // made only of tabs is still queued.
            if (translateRequest.query.replace(" ", "").isEmpty()) return
            it.obtainMessage(MESSAGE_HANDLE, translateRequest).sendToTarget()
        }
    }

    /**
     * Removes only messages that are still pending. A request already inside handleRequest still
     * posts its result.
     */
    fun clearQueue() {
        requestHandle?.removeMessages(MESSAGE_HANDLE)
    }

    fun clearCached() {
        clearQueue()
        cached.clear()
    }

    /**
     * Runs on the worker thread. With no listener set, the request is discarded and nothing is
     * cached.
     */
    private fun handleRequest(translateRequest: TranslateRequest?) {
        if (translateRequest == null) return
        if (handleTranslateListener == null) return
        // The cache is filled only inside later main-thread posts, so two identical queries queued
        // close together can both miss and both be looked up.
        if (cached[translateRequest.query] == null) {
            // A missing helper or an unknown word yields a placeholder with an empty word, which
            // sends the request to the translation paths.
            val word = getWordHelper?.getWordByWord(translateRequest.query) ?: Word(-1, "", "")
            // A word equal to "error" is treated the same as not found.
            if (word.word == "error" || word.word.isEmpty()) {
                offlineTranslate!!.apply {
                    setLanguage(translateRequest.sl, translateRequest.tl)
                    when {
                        // An existing offline model wins over the network. An empty model result
                        // caches the query itself with empty pinyin, so "xyz" is shown as "xyz".
                        offlineTranslate?.isModelExist() == true -> offlineTranslate?.translate(translateRequest.query) { result ->
                            if (result.isNullOrEmpty()) {
                                responseHandle.post {
                                    cached[translateRequest.query] = translateRequest.query
                                    handleTranslateListener?.let { listener ->
                                        cached[translateRequest.query]?.let { translation ->
                                            listener.onLoaded(translateRequest.target, translateRequest.pos, translation, "")
                                        }
                                    }
                                }
                            } else {
                                responseHandle.post {
                                    cached[translateRequest.query] = result
                                    handleTranslateListener?.let { listener ->
                                        cached[translateRequest.query]?.let { translation ->
                                            listener.onLoaded(translateRequest.target, translateRequest.pos, translation, word.pinyin
                                                    ?: "")
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when no offline model exists and the network was available
                        // at construction.
                        isInternet -> googleTranslate(translateRequest)
                        else -> responseHandle.post {
                            cached[translateRequest.query] = translateRequest.query
                            handleTranslateListener?.let { listener ->
                                cached[translateRequest.query]?.let { translation ->
                                    listener.onLoaded(translateRequest.target, translateRequest.pos, translation, "")
                                }
                            }
                        }
                    }
                }
            } else {
                // Newlines become <br> before formatting, and toString stores plain text, so the
                // listener receives no spans.
                val meaning = StringHelper.formatSpanned(word.getShortMeanLimit().replace("\n", "<br>"))
                responseHandle.post {
                    cached[translateRequest.query] = meaning.toString()
                    handleTranslateListener?.let { listener ->
                        cached[translateRequest.query]?.let { it -> listener.onLoaded(translateRequest.target, translateRequest.pos, it, word.pinyin ?: "") }
                    }
                }
            }
        } else {
            // A cache hit always reports empty pinyin, even if the first lookup supplied one.
            responseHandle.post {
                handleTranslateListener?.let { listener ->
                    cached[translateRequest.query]?.let { it -> listener.onLoaded(translateRequest.target, translateRequest.pos, it, "") }
                }
            }
        }
    }

    /**
     * The first call uses the preference languages, not the request's sl and tl. If the returned
     * sentence differs from the query, it is translated again with sl and tl. Both error callbacks
     * are empty, so a failed call neither caches anything nor calls the listener.
     */
    private fun googleTranslate(translateRequest: TranslateRequest) {
        getTranslateHelper!!.translate(LanguageHelper.getLanguageCode(preferencesHelper.positionTranslateFrom), LanguageHelper.getLanguageCode(preferencesHelper.positionTranslateTo), translateRequest.query, { sentence, mean, pinyin ->
            if (sentence != translateRequest.query) {
                // The returned sentence differs from the query; translate it again with the request's languages
                getTranslateHelper!!.translate(translateRequest.sl, translateRequest.tl, sentence, { _, newMean, newPinyin ->
                    if (newMean.isBlank()) {
                        // A blank second meaning falls back to the original query, which is cached
                        // under that query.
                        responseHandle.post {
                            cached[translateRequest.query] = translateRequest.query
                            handleTranslateListener?.let { listener ->
                                cached[translateRequest.query]?.let { translation ->
                                    listener.onLoaded(translateRequest.target, translateRequest.pos, translation, newPinyin
                                            ?: "")
                                }
                            }
                        }
                    } else {
                        responseHandle.post {
                            cached[translateRequest.query] = newMean
                            handleTranslateListener?.let { listener ->
                                cached[translateRequest.query]?.let { translation ->
                                    listener.onLoaded(translateRequest.target, translateRequest.pos, translation, newPinyin
                                            ?: "")
                                }
                            }
                        }
                    }
                }, {})
            } else {
                when {
                    // If the first call gives a blank meaning, the query itself is cached and
                    // delivered with the returned pinyin.
                    mean.isBlank() -> responseHandle.post {
                        cached[translateRequest.query] = translateRequest.query
                        handleTranslateListener?.let { listener ->
                            cached[translateRequest.query]?.let { translation ->
                                listener.onLoaded(translateRequest.target, translateRequest.pos, translation, pinyin
                                        ?: "")
                            }
                        }
                    }
                    else -> responseHandle.post {
                        cached[translateRequest.query] = mean
                        handleTranslateListener?.let { listener ->
                            cached[translateRequest.query]?.let { translation ->
                                listener.onLoaded(translateRequest.target, translateRequest.pos, translation, pinyin
                                        ?: "")
                            }
                        }
                    }
                }
            }
        }, {})
    }

    companion object {
        const val TAG = "HandleThreadHistoryTranslate"
        /**
         * The message what used for requests, and the code that clearQueue removes.
         */
        const val MESSAGE_HANDLE = 20002
    }

    /**
     * It is an inner class, so it shares T with the thread and needs an instance to be created.
     * target and pos are passed back to onLoaded unchanged.
     */
    inner class TranslateRequest(
            val target: T,
            val pos: Int,
            val sl: String,
            val tl: String,
            val query: String
    )

    /**
     * Called on the main thread, once per request that reaches a result.
     */
    interface HandleTranslateListener<T> {
        fun onLoaded(target: T, pos: Int, result: String, pinyin: String)
    }
}
