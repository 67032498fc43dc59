/*
 * Loads comment lists for a CommentRequest on a background looper and hands each list to a
 * listener on the response handler, tied to the target that asked for it. queue records the
 * request-to-target pair in a concurrent map and posts a message. The looper's handler then calls
 * handleRequest, which serves the list from the in-memory cache or calls ClientAPI. The API's list
 * callback caches the list and stores it in the history database, while its VoidCallback path
 * reads that database instead. Each delivery first checks that the map still pairs the request
 * with the same target, so superseded requests are dropped. start() must have run and the looper
 * must be prepared before queue or clearQueue do anything.
 */
package com.belmevex.zendevo.utils.async

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.ListCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.PrefHelper
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadComments<T>(
    private val mResponseHandler: Handler,
    context: Context,
    private val historyDatabase: HistorySQLiteDatabase,
    private val type: String
) : HandlerThread(TAG) {
    companion object {
        private val TAG = HandlerThreadComments::class.java.simpleName
        private const val MESSAGE_COMMENTS = 4
    }

    fun interface HandlerCommentsListener<T> {
        fun onLoaded(
            target: T, request: CommentRequest, comments: List<CommentListResult>, isLogedin: Boolean
        )
    }

    private var mHanderListener: HandlerCommentsListener<T>? = null
    private var mRequestHandler: Handler? = null
    /**
     * Pending requests, keyed by request. A later queue with an equal request replaces the target,
     * so only the newest target can receive that result. Entries are removed only when a result is
     * delivered.
     */
    private val mRequestMapComments: ConcurrentHashMap<CommentRequest, T> = ConcurrentHashMap()
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Written from the API callback and read on the looper thread, so every access is wrapped in
     * synchronized(cached). Entries persist until clearCached is called.
     */
    private val cached : HashMap<CommentRequest, List<CommentListResult>> = HashMap()

    fun setHandlerCommentsListener(listener: HandlerCommentsListener<T>) {
        mHanderListener = listener
    }

    @SuppressLint("HandlerLeak")
    override fun onLooperPrepared() {
        // Built on the looper thread, so the handler is bound to this thread's looper. Messages
        // other than MESSAGE_COMMENTS are ignored.
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_COMMENTS) {
                    val request = msg.obj as CommentRequest
                    handleRequest(request)
                }
            }
        })
    }

    /**
     * A null request is ignored. If the looper is not yet prepared, mRequestHandler is null and no
     * message is sent, but the map entry is still stored.
     */
    fun queue(target: T, comment: CommentRequest?) {
        comment?.let{
            mRequestMapComments[it] = target
            mRequestHandler?.obtainMessage(MESSAGE_COMMENTS, it)?.sendToTarget()
        }
    }

    fun clearQueue() {
        // Drops messages not yet handled, while requests already handed to ClientAPI still
        // deliver. The !! throws if this is called before onLooperPrepared.
        mRequestHandler!!.removeMessages(MESSAGE_COMMENTS)
    }

    fun clearCached(){
        synchronized(cached) { cached.clear() }
    }

    private fun handleRequest(request: CommentRequest?) {
        request?.let { comment ->
            mRequestMapComments[comment]?.let { target ->
                val hit = synchronized(cached) { cached[comment] }
                // A miss goes to ClientAPI. A hit skips both the API call and the history database
                // write.
                if(hit == null){
                    // request.type is sent to the API, while the database calls use the
                    // constructor's type, so the two can differ.
                    ClientAPI.getListReports(
                        request.id,
                        request.type,
                        pref.dbLanguage,
                        pref.token,
                        object : VoidCallback {
                            override fun execute() {
                                // Fall back to the comments stored in the local history database
                                mResponseHandler.post {
                                    // Skips the fallback if the request was already delivered or
                                    // was re-queued for another target.
                                    if (mRequestMapComments[comment] != null
                                        && mRequestMapComments[comment] == target
                                    ) {
                                        historyDatabase.handleComment.getCommentOfWord(
                                            request.id,
                                            type
                                        ) {
                                            // Removal happens inside the database callback, so the
                                            // entry stays pending until that lookup answers.
                                            mRequestMapComments.remove(comment)
                                            mHanderListener?.onLoaded(target, comment, it, pref.token.isNotEmpty())
                                        }
                                    }
                                }
                            }
                        },
                        object : ListCallback {
                            override fun execute(items: List<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val list = items as MutableList<CommentListResult>
                                // Cached before posting, so a repeat request hits the cache even
                                // if this delivery is later dropped as stale.
                                synchronized(cached) { cached[comment] = list }
                                mResponseHandler.post {
                                    // The list is written to history even when the delivery below
                                    // is skipped, so the database fallback holds the latest
                                    // fetched list.
                                    historyDatabase.handleComment.insertCommentWord(
                                        request.id,
                                        type,
                                        list
                                    )

                                    if (mRequestMapComments[comment] != null
                                        && mRequestMapComments[comment] == target
                                    ) {
                                        mRequestMapComments.remove(comment)
                                        // isLogedin is true whenever a non-empty token is stored.
                                        mHanderListener?.onLoaded(target, comment, list, pref.token.isNotEmpty())
                                    }
                                }
                            }
                        })
                }else{
                    val list = hit
                    mResponseHandler.post {
                        if (mRequestMapComments[comment] != null
                            && mRequestMapComments[comment] == target
                        ) {
                            mRequestMapComments.remove(comment)
                            mHanderListener?.onLoaded(target, comment, list, pref.token.isNotEmpty())
                        }
                    }
                }
            }
        }
    }
}
