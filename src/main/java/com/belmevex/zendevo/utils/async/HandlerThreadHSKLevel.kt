/*
 * Looks up a word's proficiency level, character sets and part-of-speech label on a background
 * looper thread, then delivers the results through the supplied response Handler. A caller
 * registers a listener and calls queue with a target and a WordThread. The map records the latest
 * word for each target, and only the target travels in the message. The background handler
 * computes the level from asset files, the sets from the dictionary database and the localized
 * kind, caching level and sets per WordThread. Results are delivered only if the target still maps
 * to that same WordThread, so stale work for a re-queued or removed target is dropped.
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
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import org.json.JSONException

class HandlerThreadHSKLevel<T>(
    private val mResponseHandler: Handler,
    private val context: Context
) : HandlerThread(TAG) {

    private var mHanderListener: HandlerHSKLevel<T>? = null
    private var mRequestHandler: Handler? = null
    /**
     * Holds the latest WordThread per target, written from the caller's thread and read and
     * removed from both threads, hence the concurrent map.
     */
    private val mRequestMapText = ConcurrentHashMap<T?, WordThread?>()
    /**
     * Both caches are guarded by synchronizing on the map itself, because the background thread
     * writes them while clearCached may run on another thread.
     */
    private val cachedHSK = HashMap<WordThread, String?>()
    private val cachedSets = HashMap<WordThread, String?>()
    private var dbLang = ""
    private var dictionarySQLiteDatabase: DictionaryDatabase? = null

    init {
        // The language preference is read once here, so the database choice and kind labels stay
        // fixed for this thread's lifetime.
        dbLang = PrefHelper(context, "PREF_ZENDEVO").dbLanguage
        dictionarySQLiteDatabase = DictionaryDatabase.initDB(context, GlobalHelper.getDbName(dbLang))
    }

    fun setHandlerHSKLevelListener(listener: HandlerHSKLevel<T>) {
        mHanderListener = listener
    }

    @SuppressLint("HandlerLeak")
    override fun onLooperPrepared() {
        // Created on this thread's looper once it is prepared; until then mRequestHandler is null.
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_HSK_LEVEL) {
                    val target = msg.obj as T
                    handleRequest(target)
                }
            }
        })
    }

    fun queue(target: T?, word: WordThread?) {
        // Removing the entry cancels the work, because a pending message for this target then
        // finds nothing in handleRequest.
        if (word == null) mRequestMapText.remove(target)
        else {
            mRequestMapText[target] = word
            // Before the looper is prepared the safe call sends nothing, but the map is still
            // updated.
            mRequestHandler?.obtainMessage(MESSAGE_HSK_LEVEL, target)?.sendToTarget()
        }
    }

    fun clearQueue() {
        // This needs the looper to be prepared, since mRequestHandler is null before that and the
        // !! would throw.
        mRequestHandler!!.removeMessages(MESSAGE_HSK_LEVEL)
    }

    fun clearCached() {
        synchronized(cachedHSK) { cachedHSK.clear() }
        synchronized(cachedSets) { cachedSets.clear() }
    }

    private fun handleRequest(target: T) {
        if (target == null) return
        val wordThread: WordThread = mRequestMapText[target] ?: return
        // A null level is not told apart from a missing entry, so a null result is computed again
        // on every request.
        val hsk: String? =
            if (synchronized(cachedHSK) { cachedHSK[wordThread] } == null) getHSKLevel(context, wordThread.word)
                .also { synchronized(cachedHSK) { cachedHSK[wordThread] = it } }
            else synchronized(cachedHSK) { cachedHSK[wordThread] }
        var sets: String? = null
        // Sets are only looked up for single-character words; otherwise sets stays null.
        if (wordThread.word.length == 1) {
            if (synchronized(cachedSets) { cachedSets[wordThread] } == null) {
                sets = dictionarySQLiteDatabase?.getWordHelper?.searchSets(wordThread.word)
                // Only non-null results are cached, so a miss queries the database again next
                // time.
                sets?.also {
                    synchronized(cachedSets) { cachedSets[wordThread] = it }
                }
            } else sets = synchronized(cachedSets) { cachedSets[wordThread] }
        }
        // A null or empty kind, or a null from getKind, becomes "".
        val kind = wordThread.kind.takeUnless { it.isNullOrEmpty() }
            ?.let { getKind(it, dbLang) } ?: ""
        mResponseHandler.post {
            // This runs on the response thread. It skips delivery if the target was removed or
            // re-queued with a different WordThread while the lookup ran.
            if (mRequestMapText[target] == null || mRequestMapText[target] != wordThread) return@post
            mRequestMapText.remove(target)
            mHanderListener?.onLoaded(target, wordThread.word, hsk, sets, kind)
        }
    }

    private fun getHSKLevel(context: Context, word: String): String? {
        // Both asset files are read in full on every level cache miss.
        val tocfl_fh = context.assets.open("free_notebook/tocfl.txt").bufferedReader().use { it.readText() }
        val hsk_fh = context.assets.open("free_notebook/new_hsk.txt").bufferedReader().use { it.readText() }
        if (tocfl_fh.isEmpty()) return null
        if (hsk_fh.isEmpty()) return null

        val wordDisplayMode = PrefHelper(context, "PREF_ZENDEVO").wordDisplayMode
        var result = ""
        if (wordDisplayMode == GlobalHelper.SIMPLIFIED_MODE || wordDisplayMode == GlobalHelper.BOTH_MODE) {
            try {
                // The word goes into the regex unescaped, so metacharacters can raise
                // PatternSyntaxException, which leaves the HSK part empty. Two matches with levels
                // 1 and 2 build "HSK 1, 2".
                val number_pattern = Pattern.compile("(\\d|^)" + word + ":([\\d-]+)")
                val matcher = number_pattern.matcher(hsk_fh)
                result = ""
                while (matcher.find()) {
                    if (result == "") result = "HSK "
                    result += matcher.group(2) + ", "
                }
                // Drop the trailing ", "
                result = result.takeIf { it.length > 2 }?.run {
                    replaceRange(length - 2, length, "")
                } ?: result
            } catch (e: PatternSyntaxException) {
                result = ""
            }
        }
        if (wordDisplayMode == GlobalHelper.TRADITIONAL_MODE || wordDisplayMode == GlobalHelper.BOTH_MODE) {
            try {
                val number_pattern = Pattern.compile("(\\d|^)$word:([\\d-]+)")
                val matcher = number_pattern.matcher(tocfl_fh)
                if (matcher.find()) {
                    // The ", " separator is added only when an HSK part exists, giving for example
                    // "HSK 1, TOCFL 2". Only the first TOCFL match is used.
                    var prefix = result.takeIf { result.isEmpty() }?.run { "" } ?: ", "
                    prefix += "TOCFL " + matcher.group(2)
                    result += prefix
                }
            } catch (e: PatternSyntaxException) {
            }
        }
        // Returns "" when the display mode matches none of the branches or nothing is found.
        return result
    }

    /**
     * Called on the response Handler's thread with the word, level, sets and kind label.
     */
    fun interface HandlerHSKLevel<T> {
        fun onLoaded(target: T, word: String?, level: String?, sets: String?, kind: String?)
    }

    companion object {

        private const val MESSAGE_HSK_LEVEL = 3
        private const val TAG = "HandlerThreadHSKLevel"

        /**
         * Parses kind as a JSON string array, removes duplicates through a HashSet whose order is
         * unspecified, and maps each entry through kindsMap to its label for the language. Entries
         * with no label are skipped, and labels are joined with ", " without repeats, so two kinds
         * sharing a label appear once. Returns null for empty or malformed input, and "" when
         * nothing maps.
         */
        fun getKind(kind: String, language: String): String? {
            if (kind.isEmpty()) return null

            try {
                val kindList: MutableList<String> =
                    Gson().fromJson<MutableList<String>>(kind, object : TypeToken<List<String>>() {}.type)
                val distinctKinds: MutableSet<String> = HashSet(kindList)
                kindList.clear()
                var kinds = ""
                for (s in distinctKinds) {
                    val values = GlobalHelper.kindsMap[s]
                    if (values == null || values.isEmpty()) continue

                    if (values.containsKey(language)) {
                        val value: String = values[language]!!
                        kinds = if (kinds.isEmpty() && !kindList.contains(value)) value
                        else if (kindList.contains(value)) continue
                        else "$kinds, $value"

                        kindList.add(value)
                    }
                }
                kindList.clear()
                return kinds
            } catch (e: JsonSyntaxException) {
            } catch (e: JSONException) {
            }
            return null
        }

    }
}
