/*
 * Loads examples for a target on this background thread and hands them back through the response
 * handler. A caller queues a target with its text and ids, which updates the two concurrent maps
 * and sends a message. The handler built in onLooperPrepared passes that message to handleRequest,
 * which reads the latest text and ids for the target and fetches examples from the cache or the
 * helper. It then posts to the response handler, where the listener runs only if the target's
 * request is unchanged. Before the looper is prepared, queue still updates the maps but no message
 * is sent.
 */
package com.belmevex.zendevo.utils.async

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadWordExample<T>(
    private val mResponseHandler: Handler,
    private val getExampleHelper: GetExampleHelper
) : HandlerThread(TAG) {

    companion object {
        private const val TAG = "HandlerThreadWordExamples"
        private const val MESSAGE_EXAMPLES = 2
    }

    interface HandlerWordExamplesListener<T> {
        fun onLoaded(target: T, text: String, examples: List<Example>)
    }

    private var mHanderListener: HandlerWordExamplesListener<T>? = null

    private val mRequestMapIDs = ConcurrentHashMap<T, List<Int>>()
    private val mRequestMapText = ConcurrentHashMap<T, String>()
    /**
     * Keyed by the whole id list, so equal lists share one fetch. Access is synchronized because
     * clearCached can run off this thread. A null result is stored but reads back as a miss, so it
     * is fetched again.
     */
    private var cached = HashMap<List<Int>, List<Example>?>()

    private var mRequestHandler: Handler? = null

    private var table: String = ""

    fun setHandlerThreadWordExamples(listener: HandlerWordExamplesListener<T>) {
        mHanderListener = listener
    }

    fun setTable(table: String) {
        this.table = table
    }

    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_EXAMPLES) {
                    val target = msg.obj as T
                    handleRequest(target)
                }
            }
        })
    }

    /**
     * Null ids remove the target's pending ids, so any result already in flight fails the check in
     * handleRequest and is dropped; the stored text is kept.
     */
    fun queue(target: T, text: String, ids: List<Int>?) {
        if (ids == null) {
            mRequestMapIDs.remove(target)
        } else {
            mRequestMapText[target] = text
            mRequestMapIDs[target] = ids
            mRequestHandler?.obtainMessage(MESSAGE_EXAMPLES, target)?.sendToTarget()
        }
    }

    fun clearQueue() {
        // The !! throws if this is called before onLooperPrepared has created the handler.
        mRequestHandler!!.removeMessages(MESSAGE_EXAMPLES)
    }

    fun clearCached() {
        mRequestMapText.clear()
        mRequestMapIDs.clear()
        clearQueue()
        synchronized(cached) { cached.clear() }
    }

    private fun handleRequest(target: T?) {
        if (target == null) return
        val text = mRequestMapText[target] ?: return
        val ids = mRequestMapIDs[target] ?: return
        val list: List<Example>?
        val cachedList = synchronized(cached) { cached[ids] }
        if (cachedList == null) {
            list = getExampleHelper.getExampleByIDs(table, ids)
            synchronized(cached) { cached[ids] = list }
        } else list = cachedList
        mResponseHandler.post {
            // Drops stale results. For example, if a target is queued with [1, 2] and then
            // requeued with [3] during the load, the map now holds [3], so [1, 2] is discarded and
            // the later message delivers.
            if (mRequestMapIDs[target] != ids || mRequestMapText[target] != text) return@post
            // Removing the ids makes any other queued message for the same target return early at
            // the ids lookup, so the listener fires once per request.
            mRequestMapIDs.remove(target)
            mHanderListener?.onLoaded(target, text, list ?: arrayListOf())
        }
    }
}
