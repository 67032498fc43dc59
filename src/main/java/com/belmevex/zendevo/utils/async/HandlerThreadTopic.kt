/*
 * Looks up dictionary entries for UI targets on a background HandlerThread and delivers them on
 * the response handler's thread. queue stores the latest text per target and posts a message. The
 * looper thread reads that text, reuses a cached entry when the target's cached text matches, and
 * otherwise queries the dictionary database before posting the result back. Delivery drops the
 * result unless the target still waits for the same text. Messages are only sent once
 * onLooperPrepared has created mRequestHandler, which happens after start().
 */
package com.belmevex.zendevo.utils.async

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.dictionary.DictionarySQLiteDatabase
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class HandlerThreadTopic<T>(private val mResponseHandler: Handler, private val context: Context): HandlerThread(TAG) {
    companion object {
        private const val TAG = "HandlerThreadHSKLevel"
        private const val MESSAGE_HSK_LEVEL = 104
    }

    private var mRequestHandler: Handler? = null
    /**
     * Written from the caller's thread and read on the worker and response threads, hence a
     * concurrent map.
     */
    private val mRequestMapText = ConcurrentHashMap<T, String>()
    /**
     * Written by handleRequest on the worker thread; cachedText holds the text each cached entry
     * was found for.
     */
    private var cachedWord = HashMap<T, Entry>()
    private val cachedText = HashMap<T, String>()
    private var mHanderListener: HandlerEntry<T>? = null
    private var dictionarySQLiteDatabase: DictionarySQLiteDatabase? = null
    private var dbLang = ""

    interface HandlerEntry<T>{
        fun onLoaded(target: T, entry: Entry?)
    }

    fun setHandlerListener(listener: HandlerEntry<T>){
        mHanderListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(inputMessage: Message) {
                if(inputMessage.what == MESSAGE_HSK_LEVEL){
                    val target = inputMessage.obj as T
                    handleRequest(target)
                }
            }
        })
    }

    /**
     * Opens the dictionary for the stored language when the object is built, before the thread
     * starts.
     */
    init {
        dbLang = PrefHelper(context, "PREF_ZENDEVO").dbLanguage
        val dbName = GlobalHelper.getDbName(dbLang)
        dictionarySQLiteDatabase = DictionarySQLiteDatabase(context, dbName)
    }

    /**
     * A null text cancels a pending lookup: handleRequest then returns early and any posted
     * delivery finds no entry. Before the looper is prepared no message is sent, though the text
     * is still stored.
     */
    fun queue(target: T, txt: String?){
        if(txt == null){
            mRequestMapText.remove(target)
        }else{
            mRequestMapText[target] = txt
            mRequestHandler?.obtainMessage(MESSAGE_HSK_LEVEL, target)?.sendToTarget()
        }
    }

    fun clearQueue(){
        // Throws if called before onLooperPrepared, since mRequestHandler is still null then.
        mRequestHandler!!.removeMessages(MESSAGE_HSK_LEVEL)
    }

    fun clearCached(){
        cachedWord.clear()
    }

    private fun handleRequest(target: T){
        if (target == null){
            return
        }
        val txt = mRequestMapText[target] ?: return
        var entry: Entry? = null
        if (txt.isNotEmpty()){
            // A cached entry is reused only when it was found for this same text; a null lookup is
            // not cached and is tried again next time.
            if(cachedWord[target] == null || cachedText[target] != txt){
                entry = dictionarySQLiteDatabase?.getWordHelper?.getWordEntry(txt)
                if(entry != null){
                    cachedWord[target] = entry
                    cachedText[target] = txt
                }
            }else{
                entry = cachedWord[target]
            }
        }
        // Deliver only if the target still waits for the same text
        mResponseHandler.post(object : Runnable {
            override fun run() {
                if (mRequestMapText[target] == null){
                    return
                }
                // If a newer text was queued meanwhile it differs from txt, so this result is
                // dropped and the newer request delivers instead.
                if (mRequestMapText[target] == txt){
                    mRequestMapText.remove(target)
                    mHanderListener?.onLoaded(target, entry)
                }
            }
        })
    }

    private fun getHSKLevel(context: Context, word: String): String?{
        var levelHSK: String? = null
        // Reads the whole asset on every call and returns null when it is empty or has no
        // "word:digit" match; only one digit is captured.
        val json = context.assets.open("free_notebook/hsk.txt")
            .bufferedReader().use { it.readText() }
        if(json.isNotEmpty()){
            // Entries look like "<word>:<level>"
            val p = Pattern.compile("$word:(\\d)")
            val m = p.matcher(json)
            if(m.find()){
                levelHSK = m.group(1)
            }
        }
        return levelHSK
    }

    /**
     * kind is a JSON string array. An unknown key, one with an empty map, or one without the
     * language is skipped. Two mapped keys give "a, b".
     */
    fun getKind(kind: String, language: String): String?{
        if(kind.isEmpty()) return null
        val listType = object : TypeToken<List<String>>() {}.type
        val listKind = Gson().fromJson<List<String>>(kind, listType)
        val kinds = ArrayList<String>()
        // An empty array gives an empty string rather than null.
        for (k in listKind) {
            val mk = GlobalHelper.kindsMap[k]
            if(mk != null && mk.isNotEmpty()) {
                if (mk.containsKey(language)) {
                    kinds.add(mk[language]!!)
                }
            }else{
                continue
            }
        }
        return kinds.joinToString(", ")
    }
}
