/*
 * Builds per-item word content off the main thread and posts the results back to a listener.
 * Callers queue a target with a Word, and a request handler on this thread's looper processes it.
 * For each request it reuses or creates a cached WordContentAdapter, then builds one styled text
 * block from the measure word, antonyms, synonyms and compare-word meanings. The caller, this
 * thread and the response thread all share the target-to-word map, and a result is delivered only
 * while the target still maps to the same word. Expand states for compare words live in
 * mapExpanded, and a see-more click toggles one and requeues the same target.
 */
package com.belmevex.zendevo.utils.async

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.word_old.WordContentAdapter
import com.belmevex.zendevo.custom.HandlerMessage
import com.belmevex.zendevo.custom.MessageCallback
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a background HandlerThread; the response handler decides which thread the listener
 * callbacks run on.
 */
class HandlerThreadWordContentAdapter<T>(
    mResponseHandler: Handler,
    context: Context,
    stringCallback: StringCallback,
    getExampleHelper: GetExampleHelper,
    scope: CoroutineScope
) :
    HandlerThread(TAG) {
    /**
     * Holds the latest word requested for each target; it is a concurrent map because queue,
     * handleRequest and the posted callbacks use it from different threads. Requeuing a target
     * overwrites its word, so older pending results for it are dropped.
     */
    private val mRequestMapText = ConcurrentHashMap<T, Word>()
    private val mResponseHandler: Handler
    val context: Context
    /**
     * Adapters are keyed by Word, so equal words share one adapter until clearCached; every access
     * is synchronized on this map.
     */
    private val cached = HashMap<Word, WordContentAdapter>()
    private val cachedSnym = HashMap<Word, CharSequence>()
    private val stringCallback: StringCallback
    private val getExampleHelper: GetExampleHelper
    private val scope: CoroutineScope
    /**
     * Stays null until onLooperPrepared runs on this thread; before then queue stores the word but
     * sends nothing, and clearQueue throws.
     */
    private var mRequestHandler: Handler? = null

    private var mHanderListener: HandlerAdapterListener<T>? = null
    /**
     * Stores the expand state for each compare title, including its trailing colon. It is read
     * while spans are built on this thread and toggled by clicks, so both sides lock on the map
     * itself.
     */
    val mapExpanded = HashMap<String, Boolean>()

    fun setHandlerExamplesListener(listener: HandlerAdapterListener<T>) {
        mHanderListener = listener
    }

    /**
     * Runs on this thread once its looper exists, so every request message is handled here rather
     * than on the caller's thread.
     */
    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_EXAMPLES) {
                    handleRequest(msg.obj as T)
                }
            }
        })
    }

    /**
     * A null word only forgets the target, and a message already in flight then finds no word and
     * returns. Otherwise the word is stored before the message is sent, so handleRequest reads the
     * newest word for that target.
     */
    fun queue(target: T, text: Word?) {
        if (text == null) {
            mRequestMapText.remove(target)
        } else {
            mRequestMapText[target] = text
            mRequestHandler?.obtainMessage(MESSAGE_EXAMPLES, target)?.sendToTarget()
        }
    }

    /**
     * Drops pending request messages but leaves their words in mRequestMapText.
     */
    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_EXAMPLES)
    }

    fun clearCached() {
        synchronized(cached) { cached.clear() }
    }

    /**
     * Delivers two results in order through the response handler, the adapter first and then the
     * synonym text. Each post checks that the target still maps to this word, so a reused target
     * does not get another word's content.
     */
    private fun handleRequest(target: T) {
        if (target == null) {
            return
        }
        val word = mRequestMapText[target]
            ?: return
        val wordContentAdapter: WordContentAdapter
        val spannableSnym: CharSequence?
        val hit = synchronized(cached) { cached[word] }
        // On a cache miss the adapter is built on this thread outside the lock and then stored for
        // later requests of an equal word.
        if (hit == null) {
            wordContentAdapter = WordContentAdapter(context, word, stringCallback, getExampleHelper, scope)
            synchronized(cached) { cached.put(word, wordContentAdapter) }
        } else wordContentAdapter = hit
        mResponseHandler.post {
            // onLoaded leaves the mapping in place so the synonym post below can pass the same
            // check.
            if (!(mRequestMapText[target] == null) && mRequestMapText[target] == word) {
                mHanderListener?.onLoaded(
                    target,
                    wordContentAdapter
                )
            }
        }
        spannableSnym =
            if (cachedSnym[word] == null) createSpanSnym(
                word,
                target,
                stringCallback
            ) else cachedSnym[word]
        mResponseHandler.post {
            if (!(mRequestMapText[target] == null) && mRequestMapText[target] == word) {
                // Removing the mapping marks the request finished; a later queue for this target
                // starts a new one.
                mRequestMapText.remove(target)
                mHanderListener?.onSynomym(
                    target, spannableSnym
                )
            }
        }
    }

    /**
     * Joins up to four kinds of section in a fixed order (measure, antonyms, synonyms, compare
     * words), separated by a blank line, and returns null when none applies. The see-more click
     * handler captures target and word so it can requeue the same request.
     */
    private fun createSpanSnym(
        word: Word?, target: T, stringCallback: StringCallback?
    ): CharSequence? {
        var span: CharSequence? = null
        val measureWord = word?.measureWord
        val snymWord = word?.snymWord
        val compareWords = word?.compareWord
        // stays 1 unless a compare title already has an expand state; then the states are kept
        var i = 1
        if (measureWord != null) {
            val measure = context.getString(R.string.measure)
            span = SpannableString(
                measure + " " + (measureWord.measure
                    ?: "") + " [" + measureWord.pinyin + "]" + "\n" + measureWord.examples
            )
            // The underline covers only the label.
            span.setSpan(UnderlineSpan(), 0, measure.length, 0)
            var s = measure.length + 1
            // A null measure gets no styled range, and the other sections still show. Otherwise the
            // styled range covers the measure text after the label and a space. For example, a
            // 7-character label and a 2-character measure give the range 8 to 10.
            val limit = measureWord.measure?.length?.plus(s)
            if (limit != null && s in 0..span.length && limit <= span.length) {
                span.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextBlack
                        )
                    ), s, limit, 0
                )
                span.setSpan(RelativeSizeSpan(1.3f), s, limit, 0)
            }
        }
        if (snymWord != null) {
            var a2 = snymWord.antonymsText
            if (!a2.isNullOrEmpty()) {
                val antononym = context.getString(R.string.antonym)
                val antonymSection: CharSequence = TextUtils.concat(
                    StringHelper.underline(
                        antononym, 0, antononym.length, true
                    ), "\n",
                    StringHelper.highlightChinese(context, a2, stringCallback)
                )
                // The section either becomes the whole text or is appended after a blank line;
                // each later section follows the same pattern.
                if (span != null) {
                    span = TextUtils.concat(span, "\n\n", antonymSection)
                } else if (span == null) {
                    span = antonymSection
                }
            }
            // Reuses a2 for the synonyms text, so synonyms always come after antonyms.
            a2 = snymWord.synonymsText
            if (!a2.isNullOrEmpty()) {
                val synonym = context.getString(R.string.synonym)
                val synonymSection: CharSequence = TextUtils.concat(
                    StringHelper.underline(synonym, 0, synonym.length, true), "\n",
                    StringHelper.highlightChinese(context, a2, stringCallback)
                )
                if (span != null) {
                    span = TextUtils.concat(span, "\n\n", synonymSection)
                } else if (span == null) {
                    span = synonymSection
                }
            }
        }
        // The whole block is locked so that a click cannot toggle a state between the reads here
        // and the clear at the end.
        synchronized(mapExpanded) {
        if (!compareWords.isNullOrEmpty()) {
            i = 1
            val color = StringHelper.getColorHexa(
                context, R.color.color_10
            )
            for (compareWord in compareWords) {
                var title = compareWord.title ?: ""
                var meanVi = compareWord.mean_vi ?: ""
                // Entries with an empty title or an empty meaning are skipped entirely.
                if (title.isEmpty()) continue
                if (meanVi.isEmpty()) continue
                title += ":"
                var t = StringHelper.underline(
                    title, 0, title.length
                )
                // Once any title of this word has a stored state, i stays 0 for the rest of the
                // loop.
                i = if (mapExpanded.containsKey(title)) 0
                else i
                // Meanings longer than 50 characters are cut to their first 50 unless the title is
                // expanded. A 120-character meaning shows 50 characters, "... " and the see-more
                // label when collapsed, and all 120 characters, a space and the see-less label
                // when expanded. A meaning of exactly 50 characters gets no link.
                val canExpand = meanVi.length > 50
                if (mapExpanded[title] != true && canExpand) meanVi = meanVi.substring(0, 50)
                var c = TextUtils.concat(t, "\n", StringHelper.highlightChinese(context, meanVi, stringCallback, "", color))
                if (canExpand) {
                    val moreSpan = if (mapExpanded[title] == true) context.getString(R.string.see_less) else context.getString(R.string.see_more)
                    val moreText = if (mapExpanded[title] == true) " $moreSpan" else "... $moreSpan"
                    val s = SpannableString(moreText)

                    s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_10)), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s.setSpan(RelativeSizeSpan(0.8f), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The click region covers only the appended see-more or see-less text, with
                    // the default link underline turned off.
                    s.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                        // Runs on the thread that dispatches the click, not on this HandlerThread.
                        // A user without premium gets the premium dialog when the context is a
                        // FragmentActivity and a toast otherwise, and the state is not toggled.
                        override fun onClick(widget: View) {
                            val prefHelper = PrefHelper(context, "PREF_ZENDEVO")
                            val isPremium = prefHelper.profile?.isSuperr ?: false
                            if (!isPremium) {
                                if (context is FragmentActivity) {
                                    showAlertPremium(context)
                                } else Toast.makeText(context, context.getString(R.string.update_premium_to_use_this_feature), Toast.LENGTH_LONG).show()
                                return
                            }
                            synchronized(mapExpanded) {
                                val expand = !(mapExpanded[title] ?: false)
                                mapExpanded[title] = expand
                            }
                            // Requeuing rebuilds this word's text with the toggled state. Because
                            // this title now has a stored state, the rebuild does not clear the
                            // map. It runs only when a string callback was passed in.
                            if (stringCallback != null) {
                                queue(target, word)
                            }
                        }
                    }, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    c = TextUtils.concat(c, s)
                }
                span = if (span != null) {
                    TextUtils.concat(span, "\n\n", c)
                } else if (span == null) {
                    c
                } else span
            }
        }
        // If no title of this word had a stored state, which includes a word with no compare
        // entries, every stored state is dropped, so expansion from a previously shown word does
        // not carry over.
        if (i != 0) mapExpanded.clear()
        }
        return span
    }

    /**
     * Shows a premium-only alert whose callback opens PremiumBSDF in full mode on the activity's
     * fragment manager.
     */
    fun showAlertPremium(context: FragmentActivity) {
        SimpleAlert.showAlert(
            context,
            context.getString(R.string.premium_only),
            context.getString(R.string.update_premium_to_use_this_feature),
            context.getString(R.string.upgrade), context.getString(R.string.cancel), null,
            object : VoidCallback {
                override fun execute() {
                    val bsdf = PremiumBSDF.newInstance()
                    bsdf.showFull = true
                    bsdf.show(
                        context.supportFragmentManager,
                        bsdf.tag
                    )
                }
            }, {}, true
        )
    }

    /**
     * Both methods are invoked through the response handler, onLoaded before onSynomym for the
     * same request; onSynomym receives null when the word has no sections.
     */
    interface HandlerAdapterListener<T> {
        fun onLoaded(target: T, adapter: WordContentAdapter?)
        fun onSynomym(target: T, snym: CharSequence?)
    }

    companion object {
        private const val TAG = "HandlerThreadWordContentAdapter"
        /**
         * This is the only message code the request handler acts on; it ignores any other code.
         */
        private const val MESSAGE_EXAMPLES = 0xC0
    }

    /**
     * Copies the constructor arguments into the fields declared above before any request can run.
     */
    init {
        this.mResponseHandler = mResponseHandler
        this.context = context
        this.stringCallback = stringCallback
        this.getExampleHelper = getExampleHelper
        this.scope = scope
    }
}
