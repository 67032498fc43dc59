/*
 * Loads examples for a text on a background looper and hands them to a listener on the response
 * handler, keyed by the target that asked for them. queue pairs the target with its text and posts
 * the target. handleRequest reads from a per-text cache or calls getRandomExamples, then delivers
 * only if the target still maps to the same text.
 */
package com.belmevex.zendevo.utils.async

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadExamples<T>(private val mResponseHandler: Handler, private val getExampleHelper: GetExampleHelper) :
    HandlerThread(TAG) {
    companion object {
        private val TAG = HandlerThreadExamples::class.java.simpleName
        private const val MESSAGE_EXAMPLES = 182
    }

    interface HandlerExamplesListener<T> {
        fun onLoaded(target: T, text: String, examples: List<Example>)
    }

    private var mHanderListener: HandlerExamplesListener<T>? = null
    private var mRequestHandler: Handler? = null
    private val mRequestMapText: ConcurrentHashMap<T, String> = ConcurrentHashMap()
    /**
     * Keyed by text, so a given text gets the same random examples until clearCached is called.
     */
    private val cached = hashMapOf<String, List<Example>>()

    fun setHandlerExamplesListener(listener: HandlerExamplesListener<T>) {
        mHanderListener = listener
    }

    @SuppressLint("HandlerLeak")
    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_EXAMPLES) {
                    val item = msg.obj as T
                    handleRequest(item)
                }
            }
        })
    }

    fun queue(target: T, text: String?) {
        if (text == null) {
            // A null text cancels any pending delivery for the target, since both the handler and
            // the posted check find no entry.
            mRequestMapText.remove(target)
        } else {
            mRequestMapText[target] = text
            mRequestHandler?.obtainMessage(MESSAGE_EXAMPLES, target)
                ?.sendToTarget()
        }
    }

    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_EXAMPLES)
    }

    fun clearCached(){
        synchronized(cached) { cached.clear() }
    }

    private fun handleRequest(target: T) {
        if (target == null) {
            return
        }
        mRequestMapText[target]?.let {
            val hit = synchronized(cached) { cached[it] }
            val examples = if (hit == null){
                val mExamples = getExampleHelper.getRandomExamples(it)
                // Stored even if the delivery below is dropped as stale.
                synchronized(cached) { cached[it] = mExamples }
                mExamples
            }else{
                hit
            }
            mResponseHandler.post {
                // Compares text by equality, so re-queuing the same target with an equal text
                // still delivers.
                if (mRequestMapText[target] != null
                    && mRequestMapText[target] == it
                ) {
                    mRequestMapText.remove(target)
                    mHanderListener?.onLoaded(target, it, examples)
                }
            }
        }
    }
}
