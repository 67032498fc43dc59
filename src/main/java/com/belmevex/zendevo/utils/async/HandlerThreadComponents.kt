/*
 * Rewrites the component lists of an SvgDetail on a background looper and hands the copy to a
 * listener on the response handler. The constructor reads the stored dictionary language once and
 * opens the matching DictionaryDatabase. That language decides, for the whole life of the
 * instance, whether Han-Viet lookups run. queue pairs a target with its SvgDetail and posts the
 * target, and handleRequest builds a new SvgDetail. Delivery happens only if the map still holds
 * an equal SvgDetail for that target, and passing null to queue cancels a target's pending work.
 */
package com.belmevex.zendevo.utils.async

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadComponents<T>(
    private val mResponseHandler: Handler, context: Context
) : HandlerThread(TAG) {
    companion object {
        private val TAG = HandlerThreadComponents::class.java.simpleName
        private const val MESSAGE_COMPONENTS = 6
    }

    interface HandlerComponentsListener<T> {
        fun onLoaded(target: T, components: SvgDetail, analyzer: String)
    }

    private var mHanderListener: HandlerComponentsListener<T>? = null
    private var mRequestHandler: Handler? = null
    /**
     * Keyed by target, so queuing the same target again replaces its detail, and only the newest
     * detail is processed for it.
     */
    private val mRequestMapComponents = ConcurrentHashMap<T, SvgDetail>()
    /**
     * Read once in init, so a later change of the stored language has no effect on this instance.
     */
    private var dbLang = ""
    private var dictionarySQLiteDatabase: DictionaryDatabase? = null

    init {
        dbLang = PrefHelper(context, "PREF_ZENDEVO").dbLanguage
        val dbName = GlobalHelper.getDbName(dbLang)
        dictionarySQLiteDatabase = DictionaryDatabase.initDB(context, dbName)
    }

    fun setHandlerComponentsListener(listener: HandlerComponentsListener<T>) {
        mHanderListener = listener
    }

    @SuppressLint("HandlerLeak")
    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {

            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_COMPONENTS) {
                    val item = msg.obj as T
                    handleRequest(item)
                }
            }
        })
    }

    fun queue(target: T, svgDetail: SvgDetail?) {
        if (svgDetail == null) {
            // Cancels the target's work: the handler skips a target with no entry, and a result
            // already posted is dropped by the check in handleRequest.
            mRequestMapComponents.remove(target)
        } else {
            mRequestMapComponents[target] = svgDetail
            mRequestHandler?.obtainMessage(MESSAGE_COMPONENTS, target)
                ?.sendToTarget()
        }
    }

    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_COMPONENTS)
    }

    private fun handleRequest(target: T) {
        target?.let {
            mRequestMapComponents[it]?.let { components ->
                // For Vietnamese, each entry is replaced by its Han-Viet form when one exists
                val newComponents = SvgDetail(
                    scomp = arrayListOf(),
                    variant = arrayListOf(),
                    comp = arrayListOf()
                )
                newComponents.svg = components.svg

                components.comp?.let { linkedComps ->
                    (newComponents.comp as? MutableList<String>)?.let { comps->
                        for (key in linkedComps) {
                            var linked = ""
                            if (dbLang == "vi") linked =
                                dictionarySQLiteDatabase?.getSvgHelper?.searchHanVietSVG(key) ?: ""
                            // Example: with dbLang "vi", a key whose lookup returns "" is kept as
                            // is, while a non-empty lookup result takes its place. With any other
                            // language every key is copied unchanged, and the source order is kept
                            // in all cases.
                            if (linked.isEmpty()) comps.add(key) else comps.add(linked)
                        }
                    }
                }
                components.scomp?.let { scomps ->
                    (newComponents.scomp as? MutableList<String>)?.let { sc->
                        for (comp in scomps) {
                            var linked = ""
                            if (dbLang == "vi") linked =
                                dictionarySQLiteDatabase?.getSvgHelper?.searchHanVietSVG(comp) ?: ""
                            if (linked.isEmpty()) sc.add(comp) else sc.add(linked)
                        }
                    }
                }

                components.variant?.let { variants ->
                    (newComponents.variant as? MutableList<String>)?.let { vari->
                        for (variant in variants) {
                            var linked = ""
                            if (dbLang == "vi") linked =
                                dictionarySQLiteDatabase?.getSvgHelper?.searchHanVietSVG(variant)
                                    ?: ""
                            if (linked.isEmpty()) vari.add(variant) else vari.add(linked)
                        }
                    }
                }

                mResponseHandler.post {
                    // Compares against the components captured at the start. If queue replaced or
                    // removed the entry meanwhile, this result is discarded.
                    if (mRequestMapComponents[it] != null
                        && mRequestMapComponents[it] == components
                    ) {
                        mRequestMapComponents.remove(target)
                        // The analyzer argument is always an empty string here.
                        mHanderListener?.onLoaded(it, newComponents, "")
                    }
                }
            }
        }
    }

}
